/*
 * Defers LiveRecorderActivity.requestAgreement until run(), passing the two strings bound at
 * create() in the same order, first value then second.
 */
package com.melnetro.app.modelcard.activity;

final class LiveRecorderPairRunnable implements Runnable {
  private final LiveRecorderActivity activity;
  private final String firstValue;
  private final String secondValue;

  private LiveRecorderPairRunnable(LiveRecorderActivity activity, String firstValue, String secondValue) {
    this.activity = activity;
    this.firstValue = firstValue;
    this.secondValue = secondValue;
  }

  public static Runnable create(LiveRecorderActivity activity, String firstValue, String secondValue) {
    return new LiveRecorderPairRunnable(activity, firstValue, secondValue);
  }

  @Override
  public void run() {
    activity.requestAgreement(firstValue, secondValue);
  }
}
