/*
 * A Runnable that, whenever run, calls end on the VoiceCallActivity given at creation, on the
 * thread that runs it.
 */
package com.melnetro.app.modelcard.hxactivity;

final class VoiceCallEndRunnable implements Runnable {

  private final VoiceCallActivity activity;

  private VoiceCallEndRunnable(VoiceCallActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(VoiceCallActivity activity) {
    return new VoiceCallEndRunnable(activity);
  }

  @Override public void run() {
    activity.end();
  }
}
