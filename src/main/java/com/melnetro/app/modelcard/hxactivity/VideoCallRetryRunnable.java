/*
 * A Runnable that, whenever run, calls onRetry on the VideoCallHandler given at creation, on the
 * thread that runs it.
 */
package com.melnetro.app.modelcard.hxactivity;

final class VideoCallRetryRunnable implements Runnable {

  private final VideoCallHandler owner;

  private VideoCallRetryRunnable(VideoCallHandler owner) {
    this.owner = owner;
  }

  public static Runnable create(VideoCallHandler owner) {
    return new VideoCallRetryRunnable(owner);
  }

  @Override public void run() {
    owner.onRetry();
  }
}
