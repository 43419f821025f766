/*
 * Stateless runnable shared as one eagerly created instance, whose run() calls the static
 * MainActivity.ConnectionStateListener.refreshConnectedState.
 */
package com.melnetro.app.modelcard.activity;

final class MainActivityCleanRunnable implements Runnable {
  private static final MainActivityCleanRunnable instance = new MainActivityCleanRunnable();

  private MainActivityCleanRunnable() {
  }

  public static Runnable getInstance() {
    return instance;
  }

  @Override
  public void run() {
    com.melnetro.app.modelcard.activity.MainActivity.ConnectionStateListener.refreshConnectedState();
  }
}
