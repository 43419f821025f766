/*
 * Rx action that passes each emitted value, cast to Long, together with the held activity to the
 * static LiveRecorderActivity.onPrivateCommandTimer.
 */
package com.melnetro.app.modelcard.activity;

import rx.functions.Action1;

final class LiveRecorderTimerSubscriber implements Action1 {
  private final LiveRecorderActivity activity;

  private LiveRecorderTimerSubscriber(LiveRecorderActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(LiveRecorderActivity activity) {
    return new LiveRecorderTimerSubscriber(activity);
  }

  @Override public void call(Object object) {
    LiveRecorderActivity.onPrivateCommandTimer(activity, (Long) object);
  }
}
