package com.melnetro.app.modelcard.hxactivity;

final class ChatDetailsSubscribeAction implements rx.Observable.OnSubscribe {

  private final ChatDetailsActivity activity;

  private ChatDetailsSubscribeAction(ChatDetailsActivity activity) {
    this.activity = activity;
  }

  public static rx.Observable.OnSubscribe create(ChatDetailsActivity activity) {
    return new ChatDetailsSubscribeAction(activity);
  }

  /**
   * The argument is cast to rx.Subscriber unchecked; any other type throws ClassCastException here.
   */
  @Override public void call(Object o) {
    activity.removeBlackListInBackground((rx.Subscriber) o);
  }
}
