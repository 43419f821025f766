/*
 * A Runnable that, whenever run, calls onStart on the VideoCallHandler given at creation, on the
 * thread that runs it.
 */
package com.melnetro.app.modelcard.hxactivity;

final class VideoCallStartRunnable implements Runnable {

  private final VideoCallHandler owner;

  private VideoCallStartRunnable(VideoCallHandler owner) {
    this.owner = owner;
  }

  public static Runnable create(VideoCallHandler owner) {
    return new VideoCallStartRunnable(owner);
  }

  @Override public void run() {
    owner.onStart();
  }
}
