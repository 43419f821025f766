/*
 * A Runnable that passes one fixed string to VoiceCallActivity.showText each time it runs.
 */
package com.melnetro.app.modelcard.hxactivity;

final class VoiceCallShowTextRunnable implements Runnable {

  private final VoiceCallActivity activity;
  /**
   * Captured at creation, so new text needs a new runnable.
   */
  private final String text;

  private VoiceCallShowTextRunnable(VoiceCallActivity activity, String text) {
    this.activity = activity;
    this.text = text;
  }

  public static Runnable create(VoiceCallActivity activity, String text) {
    return new VoiceCallShowTextRunnable(activity, text);
  }

  @Override public void run() {
    activity.showText(text);
  }
}
