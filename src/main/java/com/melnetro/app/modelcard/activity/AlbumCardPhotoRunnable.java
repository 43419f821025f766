/*
 * Defers a call to AlbumCardCreateActivity.uploadToPhotoView until run(). The photo entity is
 * fixed when create() is called, so the same photo is handed over however late the runnable
 * executes.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.model.entity.OOSPhotoEntity;

final class AlbumCardPhotoRunnable implements Runnable {
  private final AlbumCardCreateActivity activity;
  private final OOSPhotoEntity photo;

  private AlbumCardPhotoRunnable(AlbumCardCreateActivity activity, OOSPhotoEntity photo) {
    this.activity = activity;
    this.photo = photo;
  }

  public static Runnable create(AlbumCardCreateActivity activity, OOSPhotoEntity photo) {
    return new AlbumCardPhotoRunnable(activity, photo);
  }

  @Override
  public void run() {
    activity.uploadToPhotoView(photo);
  }
}
