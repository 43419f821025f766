/*
 * Runnable whose run() calls exitKickedOut on the LiveRecorderActivity supplied to create(), so
 * the call can be posted to run later.
 */
package com.melnetro.app.modelcard.activity;

final class LiveRecorderPauseRunnable implements Runnable {
  private final LiveRecorderActivity activity;

  private LiveRecorderPauseRunnable(LiveRecorderActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(LiveRecorderActivity activity) {
    return new LiveRecorderPauseRunnable(activity);
  }

  @Override
  public void run() {
    activity.exitKickedOut();
  }
}
