/*
 * A Runnable that, whenever run, calls release on the VideoCallActivity given at creation, on the
 * thread that runs it.
 */
package com.melnetro.app.modelcard.hxactivity;

final class VideoCallReleaseRunnable implements Runnable {

  private final VideoCallActivity activity;

  private VideoCallReleaseRunnable(VideoCallActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(VideoCallActivity activity) {
    return new VideoCallReleaseRunnable(activity);
  }

  @Override public void run() {
    activity.release();
  }
}
