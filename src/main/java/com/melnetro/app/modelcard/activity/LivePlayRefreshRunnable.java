/*
 * Runnable that calls refreshRoom on the held LivePlayActivity each time it runs, on whichever
 * thread runs it.
 */
package com.melnetro.app.modelcard.activity;

final class LivePlayRefreshRunnable implements Runnable {
  private final LivePlayActivity activity;

  private LivePlayRefreshRunnable(LivePlayActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(LivePlayActivity activity) {
    return new LivePlayRefreshRunnable(activity);
  }

  @Override public void run() {
    activity.refreshRoom();
  }
}
