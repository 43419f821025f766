/*
 * Runnable that, when run, sets the held LiveBaseActivity's title through setTitleText, using the
 * text captured at creation.
 */
package com.melnetro.app.modelcard.activity;

final class ShowStringRunnable implements Runnable {
  private final LiveBaseActivity activity;
  private final String text;

  private ShowStringRunnable(LiveBaseActivity activity, String text) {
    this.activity = activity;
    this.text = text;
  }

  public static Runnable create(LiveBaseActivity activity, String text) {
    return new ShowStringRunnable(activity, text);
  }

  @Override public void run() {
    activity.setTitleText(text);
  }
}
