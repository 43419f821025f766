/*
 * Ties one EMMessage to a remote API call so that, when it finishes,
 * ChatActivity.onNetWorkResponse receives both that message and the BasicResponse.
 */
package com.melnetro.app.modelcard.hxactivity;

import com.easemob.chat.EMMessage;
import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class MessageResponseCallback implements BasicResponse.APIFinishCallback {

  private final ChatActivity activity;
  /**
   * Fixed at creation, so each message needs its own callback.
   */
  private final EMMessage message;

  private MessageResponseCallback(ChatActivity activity, EMMessage message) {
    this.activity = activity;
    this.message = message;
  }

  public static BasicResponse.APIFinishCallback create(ChatActivity activity, EMMessage message) {
    return new MessageResponseCallback(activity, message);
  }

  @Override public void OnRemoteApiFinish(BasicResponse basicResponse) {
    activity.onNetWorkResponse(message, basicResponse);
  }
}
