/*
 * A Runnable that, whenever run, calls onTimeout on the VoiceCallActivity given at creation, on
 * the thread that runs it.
 */
package com.melnetro.app.modelcard.hxactivity;

final class VoiceCallTimeoutRunnable implements Runnable {

  private final VoiceCallActivity activity;

  private VoiceCallTimeoutRunnable(VoiceCallActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(VoiceCallActivity activity) {
    return new VoiceCallTimeoutRunnable(activity);
  }

  @Override public void run() {
    activity.onTimeout();
  }
}
