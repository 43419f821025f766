/*
 * Defers LiveRecorderActivity.finishAgreementHandling, passing the boolean fixed at create(), so
 * the value the caller had when scheduling is the one used when run() executes.
 */
package com.melnetro.app.modelcard.activity;

final class LiveRecorderFlagRunnable implements Runnable {
  private final LiveRecorderActivity activity;
  private final boolean flag;

  private LiveRecorderFlagRunnable(LiveRecorderActivity activity, boolean flag) {
    this.activity = activity;
    this.flag = flag;
  }

  public static Runnable create(LiveRecorderActivity activity, boolean flag) {
    return new LiveRecorderFlagRunnable(activity, flag);
  }

  @Override
  public void run() {
    activity.finishAgreementHandling(flag);
  }
}
