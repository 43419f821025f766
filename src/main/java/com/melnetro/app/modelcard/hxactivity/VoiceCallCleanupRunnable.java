/*
 * A Runnable that, whenever run, calls cleanup on the VoiceCallActivity given at creation, on the
 * thread that runs it.
 */
package com.melnetro.app.modelcard.hxactivity;

final class VoiceCallCleanupRunnable implements Runnable {

  private final VoiceCallActivity activity;

  private VoiceCallCleanupRunnable(VoiceCallActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(VoiceCallActivity activity) {
    return new VoiceCallCleanupRunnable(activity);
  }

  @Override public void run() {
    activity.cleanup();
  }
}
