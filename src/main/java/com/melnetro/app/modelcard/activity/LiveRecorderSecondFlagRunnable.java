/*
 * Defers LiveRecorderActivity.applyEnterState, passing the boolean fixed at create(), so the value
 * the caller had when scheduling is the one used when run() executes.
 */
package com.melnetro.app.modelcard.activity;

final class LiveRecorderSecondFlagRunnable implements Runnable {
  private final LiveRecorderActivity activity;
  private final boolean flag;

  private LiveRecorderSecondFlagRunnable(LiveRecorderActivity activity, boolean flag) {
    this.activity = activity;
    this.flag = flag;
  }

  public static Runnable create(LiveRecorderActivity activity, boolean flag) {
    return new LiveRecorderSecondFlagRunnable(activity, flag);
  }

  @Override
  public void run() {
    activity.applyEnterState(flag);
  }
}
