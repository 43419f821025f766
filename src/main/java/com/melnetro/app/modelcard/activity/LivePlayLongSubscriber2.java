/*
 * Rx action that hands each emitted value, cast to Long, to the static
 * LivePlayActivity.onPrivateCommandTimer along with the held activity.
 */
package com.melnetro.app.modelcard.activity;

import rx.functions.Action1;

final class LivePlayLongSubscriber2 implements Action1 {
  private final LivePlayActivity activity;

  private LivePlayLongSubscriber2(LivePlayActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(LivePlayActivity activity) {
    return new LivePlayLongSubscriber2(activity);
  }

  @Override public void call(Object object) {
    // A value that is not a Long fails the cast before the activity is reached.
    LivePlayActivity.onPrivateCommandTimer(activity, (Long) object);
  }
}
