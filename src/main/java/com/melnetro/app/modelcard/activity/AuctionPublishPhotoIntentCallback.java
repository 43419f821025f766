/*
 * After a successful OssUploader upload, calls AuctionPublishActivity.onVideoPicked with both the
 * uploaded photo entity and the Intent captured at creation, so the original picker result is
 * still available when the upload ends.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Intent;

import com.melnetro.app.modelcard.model.entity.OOSPhotoEntity;
import com.melnetro.app.modelcard.util.OssUploader;

final class AuctionPublishPhotoIntentCallback implements OssUploader.OnSuccessCallback {
  private final AuctionPublishActivity activity;
  /**
   * Held from creation until the upload succeeds; it is passed on together with the entity.
   */
  private final Intent intent;

  private AuctionPublishPhotoIntentCallback(AuctionPublishActivity activity, Intent intent) {
    this.activity = activity;
    this.intent = intent;
  }

  public static OssUploader.OnSuccessCallback create(AuctionPublishActivity activity, Intent intent) {
    return new AuctionPublishPhotoIntentCallback(activity, intent);
  }

  @Override
  public void onSuccess2(OOSPhotoEntity photoEntity) {
    activity.onVideoPicked(intent, photoEntity);
  }
}
