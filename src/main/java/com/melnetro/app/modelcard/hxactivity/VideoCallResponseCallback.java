/*
 * When a remote API call finishes, passes its BasicResponse unchanged to
 * VideoCallActivity.onResponse on the activity captured at creation.
 */
package com.melnetro.app.modelcard.hxactivity;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class VideoCallResponseCallback implements BasicResponse.APIFinishCallback {

  private final VideoCallActivity activity;

  private VideoCallResponseCallback(VideoCallActivity activity) {
    this.activity = activity;
  }

  public static BasicResponse.APIFinishCallback create(VideoCallActivity activity) {
    return new VideoCallResponseCallback(activity);
  }

  /**
   * Does no checking of its own on the response.
   */
  @Override public void OnRemoteApiFinish(BasicResponse basicResponse) {
    activity.onResponse(basicResponse);
  }
}
