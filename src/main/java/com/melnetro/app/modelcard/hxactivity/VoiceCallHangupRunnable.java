/*
 * A Runnable that, whenever run, calls hangup on the VoiceCallActivity given at creation, on the
 * thread that runs it.
 */
package com.melnetro.app.modelcard.hxactivity;

final class VoiceCallHangupRunnable implements Runnable {

  private final VoiceCallActivity activity;

  private VoiceCallHangupRunnable(VoiceCallActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(VoiceCallActivity activity) {
    return new VoiceCallHangupRunnable(activity);
  }

  @Override public void run() {
    activity.hangup();
  }
}
