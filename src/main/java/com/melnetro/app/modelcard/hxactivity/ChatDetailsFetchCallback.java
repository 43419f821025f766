/*
 * When a remote API call finishes, passes its BasicResponse unchanged to
 * ChatDetailsActivity.handleRemoveBlackResponse on the activity captured at creation.
 */
package com.melnetro.app.modelcard.hxactivity;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class ChatDetailsFetchCallback implements BasicResponse.APIFinishCallback {

  private final ChatDetailsActivity activity;

  private ChatDetailsFetchCallback(ChatDetailsActivity activity) {
    this.activity = activity;
  }

  public static BasicResponse.APIFinishCallback create(ChatDetailsActivity activity) {
    return new ChatDetailsFetchCallback(activity);
  }

  /**
   * Does no checking of its own on the response; the activity handles it.
   */
  @Override public void OnRemoteApiFinish(BasicResponse basicResponse) {
    activity.handleRemoveBlackResponse(basicResponse);
  }
}
