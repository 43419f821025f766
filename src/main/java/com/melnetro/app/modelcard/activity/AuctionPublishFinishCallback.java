/*
 * Passes the finished response of a remote API call to AuctionPublishActivity.onImageUploaded,
 * letting the activity register this object as the request's completion callback.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class AuctionPublishFinishCallback implements BasicResponse.APIFinishCallback {
  private final AuctionPublishActivity activity;

  private AuctionPublishFinishCallback(AuctionPublishActivity activity) {
    this.activity = activity;
  }

  public static BasicResponse.APIFinishCallback create(AuctionPublishActivity activity) {
    return new AuctionPublishFinishCallback(activity);
  }

  @Override
  public void OnRemoteApiFinish(BasicResponse response) {
    activity.onImageUploaded(response);
  }
}
