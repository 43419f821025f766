/*
 * An RxJava Action1 that hands each emitted item, untyped, to
 * ChatDetailsActivity.onBlackListChanged.
 */
package com.melnetro.app.modelcard.hxactivity;

final class ChatDetailsEventAction implements rx.functions.Action1 {

  private final ChatDetailsActivity activity;

  private ChatDetailsEventAction(ChatDetailsActivity activity) {
    this.activity = activity;
  }

  public static rx.functions.Action1 create(ChatDetailsActivity activity) {
    return new ChatDetailsEventAction(activity);
  }

  /**
   * Because the raw type is used, o arrives as Object and is passed on with no cast here.
   */
  @Override public void call(Object o) {
    activity.onBlackListChanged(o);
  }
}
