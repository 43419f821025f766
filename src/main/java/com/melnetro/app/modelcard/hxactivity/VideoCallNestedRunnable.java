/*
 * A Runnable that, whenever run, calls onRetry on the VideoCallRetryHandler given at creation, on
 * the thread that runs it.
 */
package com.melnetro.app.modelcard.hxactivity;

final class VideoCallNestedRunnable implements Runnable {

  private final VideoCallRetryHandler owner;

  private VideoCallNestedRunnable(VideoCallRetryHandler owner) {
    this.owner = owner;
  }

  public static Runnable create(VideoCallRetryHandler owner) {
    return new VideoCallNestedRunnable(owner);
  }

  @Override public void run() {
    owner.onRetry();
  }
}
