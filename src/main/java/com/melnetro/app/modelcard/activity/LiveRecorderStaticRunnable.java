/*
 * Stateless runnable shared as one eagerly created instance, whose run() calls the static
 * LiveRecorderActivity.showCameraError.
 */
package com.melnetro.app.modelcard.activity;

final class LiveRecorderStaticRunnable implements Runnable {
  private static final LiveRecorderStaticRunnable instance = new LiveRecorderStaticRunnable();

  private LiveRecorderStaticRunnable() {
  }

  public static Runnable getInstance() {
    return instance;
  }

  @Override
  public void run() {
    com.melnetro.app.modelcard.activity.LiveRecorderActivity.showCameraError();
  }
}
