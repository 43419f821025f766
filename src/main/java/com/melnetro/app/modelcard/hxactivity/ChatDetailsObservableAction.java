package com.melnetro.app.modelcard.hxactivity;

final class ChatDetailsObservableAction implements rx.Observable.OnSubscribe {

  private final ChatDetailsActivity activity;

  private ChatDetailsObservableAction(ChatDetailsActivity activity) {
    this.activity = activity;
  }

  public static rx.Observable.OnSubscribe create(ChatDetailsActivity activity) {
    return new ChatDetailsObservableAction(activity);
  }

  /**
   * The argument is cast to rx.Subscriber unchecked; any other type throws ClassCastException here.
   */
  @Override public void call(Object o) {
    activity.addBlackListInBackground((rx.Subscriber) o);
  }
}
