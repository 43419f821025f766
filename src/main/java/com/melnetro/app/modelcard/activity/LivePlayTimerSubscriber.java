/*
 * Rx action that passes each emitted value, cast to Long, together with the held activity to the
 * static LivePlayActivity.onWaitingDialogTimer.
 */
package com.melnetro.app.modelcard.activity;

import rx.functions.Action1;

final class LivePlayTimerSubscriber implements Action1 {
  private final LivePlayActivity activity;

  private LivePlayTimerSubscriber(LivePlayActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(LivePlayActivity activity) {
    return new LivePlayTimerSubscriber(activity);
  }

  @Override public void call(Object object) {
    LivePlayActivity.onWaitingDialogTimer(activity, (Long) object);
  }
}
