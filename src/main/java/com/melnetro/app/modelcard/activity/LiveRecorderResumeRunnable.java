/*
 * Runnable whose run() calls showReconnectDialog on the LiveRecorderActivity supplied to create(),
 * so the call can be posted to run later.
 */
package com.melnetro.app.modelcard.activity;

final class LiveRecorderResumeRunnable implements Runnable {
  private final LiveRecorderActivity activity;

  private LiveRecorderResumeRunnable(LiveRecorderActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(LiveRecorderActivity activity) {
    return new LiveRecorderResumeRunnable(activity);
  }

  @Override
  public void run() {
    activity.showReconnectDialog();
  }
}
