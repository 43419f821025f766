/*
 * Forwards a finished API response to AuctionPublishActivity.onVideoCoverUploaded along with a
 * message string fixed at creation, so data known before the request reaches its completion
 * handler.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class AuctionPublishResponseCallback implements BasicResponse.APIFinishCallback {
  private final AuctionPublishActivity activity;
  private final String message;

  private AuctionPublishResponseCallback(AuctionPublishActivity activity, String message) {
    this.activity = activity;
    this.message = message;
  }

  public static BasicResponse.APIFinishCallback create(AuctionPublishActivity activity, String message) {
    return new AuctionPublishResponseCallback(activity, message);
  }

  @Override
  public void OnRemoteApiFinish(BasicResponse response) {
    activity.onVideoCoverUploaded(message, response);
  }
}
