/*
 * Runnable whose run() calls dismissAgreeDialogs on the LiveRecorderActivity supplied to create(),
 * so the call can be posted to run later.
 */
package com.melnetro.app.modelcard.activity;

final class LiveRecorderStopRunnable implements Runnable {
  private final LiveRecorderActivity activity;

  private LiveRecorderStopRunnable(LiveRecorderActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(LiveRecorderActivity activity) {
    return new LiveRecorderStopRunnable(activity);
  }

  @Override
  public void run() {
    activity.dismissAgreeDialogs();
  }
}
