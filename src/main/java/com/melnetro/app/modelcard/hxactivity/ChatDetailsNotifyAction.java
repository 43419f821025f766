/*
 * An RxJava Action1 that hands each emitted item, untyped, to ChatDetailsActivity.syncBlackList.
 */
package com.melnetro.app.modelcard.hxactivity;

final class ChatDetailsNotifyAction implements rx.functions.Action1 {

  private final ChatDetailsActivity activity;

  private ChatDetailsNotifyAction(ChatDetailsActivity activity) {
    this.activity = activity;
  }

  /**
   * This is the only way to build one, since the constructor is private.
   */
  public static rx.functions.Action1 create(ChatDetailsActivity activity) {
    return new ChatDetailsNotifyAction(activity);
  }

  @Override public void call(Object o) {
    activity.syncBlackList(o);
  }
}
