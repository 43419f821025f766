/*
 * Rx action that hands each emitted value, cast to Long, to the static
 * LivePlayActivity.onBroadcastCommandTimer, together with the activity captured at creation.
 */
package com.melnetro.app.modelcard.activity;

import rx.functions.Action1;

final class LivePlayLongSubscriber implements Action1 {
  private final LivePlayActivity activity;

  private LivePlayLongSubscriber(LivePlayActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(LivePlayActivity activity) {
    return new LivePlayLongSubscriber(activity);
  }

  @Override public void call(Object object) {
    LivePlayActivity.onBroadcastCommandTimer(activity, (Long) object);
  }
}
