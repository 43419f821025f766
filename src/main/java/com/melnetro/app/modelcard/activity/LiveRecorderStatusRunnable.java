/*
 * Runnable that captures one StreamingProfile.StreamStatus reference at creation and passes it to
 * the activity's showStreamStatus when run. The status delivered is therefore the object captured
 * at creation, however late the runnable runs.
 */
package com.melnetro.app.modelcard.activity;

import com.qiniu.pili.droid.streaming.StreamingProfile;

final class LiveRecorderStatusRunnable implements Runnable {
  private final LiveRecorderActivity activity;
  private final StreamingProfile.StreamStatus status;

  private LiveRecorderStatusRunnable(LiveRecorderActivity activity, StreamingProfile.StreamStatus status) {
    this.activity = activity;
    this.status = status;
  }

  public static Runnable create(LiveRecorderActivity activity, StreamingProfile.StreamStatus status) {
    return new LiveRecorderStatusRunnable(activity, status);
  }

  @Override public void run() {
    activity.showStreamStatus(status);
  }
}
