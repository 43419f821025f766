package com.melnetro.app.modelcard.hxactivity;

final class ChatDetailsObservableAction implements rx.a_2.a_3 {

  private final ChatDetailsActivity activity;

  private ChatDetailsObservableAction(ChatDetailsActivity activity) {
    this.activity = activity;
  }

  public static rx.a_2.a_3 create(ChatDetailsActivity activity) {
    return new ChatDetailsObservableAction(activity);
  }

  /**
   * The argument is cast to rx.g unchecked; any other type throws ClassCastException here.
   */
  @Override public void call(Object o) {
    activity.addBlackListInBackground((rx.g) o);
  }
}
