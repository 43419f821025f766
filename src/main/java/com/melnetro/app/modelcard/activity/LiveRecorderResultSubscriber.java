/*
 * Rx action that passes each emitted value, cast to Long, together with the held activity to the
 * static LiveRecorderActivity.onStartLiveResultTimer.
 */
package com.melnetro.app.modelcard.activity;

import rx.functions.Action1;

final class LiveRecorderResultSubscriber implements Action1 {
  private final LiveRecorderActivity activity;

  private LiveRecorderResultSubscriber(LiveRecorderActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(LiveRecorderActivity activity) {
    return new LiveRecorderResultSubscriber(activity);
  }

  @Override public void call(Object object) {
    LiveRecorderActivity.onStartLiveResultTimer(activity, (Long) object);
  }
}
