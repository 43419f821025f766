/*
 * Receives the photo entity from a successful OssUploader upload and hands it to
 * AuctionPublishActivity.requestImageUpload, linking the storage upload step to the activity's
 * follow-up server request.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.model.entity.OOSPhotoEntity;
import com.melnetro.app.modelcard.util.OssUploader;

final class AuctionPublishPhotoCallback implements OssUploader.OnSuccessCallback {
  private final AuctionPublishActivity activity;

  private AuctionPublishPhotoCallback(AuctionPublishActivity activity) {
    this.activity = activity;
  }

  public static OssUploader.OnSuccessCallback create(AuctionPublishActivity activity) {
    return new AuctionPublishPhotoCallback(activity);
  }

  @Override
  public void onSuccess2(OOSPhotoEntity photoEntity) {
    activity.requestImageUpload(photoEntity);
  }
}
