/*
 * When a remote API call finishes, passes its BasicResponse unchanged to
 * ChatDetailsActivity.handleAddBlackResponse on the activity captured at creation.
 */
package com.melnetro.app.modelcard.hxactivity;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class ChatDetailsUpdateCallback implements BasicResponse.APIFinishCallback {

  private final ChatDetailsActivity activity;

  private ChatDetailsUpdateCallback(ChatDetailsActivity activity) {
    this.activity = activity;
  }

  public static BasicResponse.APIFinishCallback create(ChatDetailsActivity activity) {
    return new ChatDetailsUpdateCallback(activity);
  }

  /**
   * Does no checking of its own on the response.
   */
  @Override public void OnRemoteApiFinish(BasicResponse basicResponse) {
    activity.handleAddBlackResponse(basicResponse);
  }
}
