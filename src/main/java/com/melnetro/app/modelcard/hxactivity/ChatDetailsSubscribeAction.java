package com.melnetro.app.modelcard.hxactivity;

final class ChatDetailsSubscribeAction implements rx.a_2.a_3 {

  private final ChatDetailsActivity activity;

  private ChatDetailsSubscribeAction(ChatDetailsActivity activity) {
    this.activity = activity;
  }

  public static rx.a_2.a_3 create(ChatDetailsActivity activity) {
    return new ChatDetailsSubscribeAction(activity);
  }

  /**
   * The argument is cast to rx.g unchecked; any other type throws ClassCastException here.
   */
  @Override public void call(Object o) {
    activity.removeBlackListInBackground((rx.g) o);
  }
}
