/*
 * A Runnable that, whenever run, calls onPoll on the VideoCallHandler given at creation, on the
 * thread that runs it.
 */
package com.melnetro.app.modelcard.hxactivity;

final class VideoCallPollRunnable implements Runnable {

  private final VideoCallHandler owner;

  private VideoCallPollRunnable(VideoCallHandler owner) {
    this.owner = owner;
  }

  public static Runnable create(VideoCallHandler owner) {
    return new VideoCallPollRunnable(owner);
  }

  @Override public void run() {
    owner.onPoll();
  }
}
