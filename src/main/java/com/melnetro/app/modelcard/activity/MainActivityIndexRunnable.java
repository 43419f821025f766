/*
 * Runnable that passes the index fixed at create() to the static
 * MainActivity.ConnectionStateListener.refreshDisconnectedState; it holds no activity reference.
 */
package com.melnetro.app.modelcard.activity;

final class MainActivityIndexRunnable implements Runnable {
  private final int index;

  private MainActivityIndexRunnable(int index) {
    this.index = index;
  }

  public static Runnable create(int index) {
    return new MainActivityIndexRunnable(index);
  }

  @Override
  public void run() {
    com.melnetro.app.modelcard.activity.MainActivity.ConnectionStateListener.refreshDisconnectedState(index);
  }
}
