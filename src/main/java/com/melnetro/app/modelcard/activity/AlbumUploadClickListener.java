/*
 * Routes a view click to AlbumUploadPhotoActivity.deleteAlbum, passing the clicked view through
 * unchanged; instances come only from the static create factory.
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;

final class AlbumUploadClickListener implements View.OnClickListener {
  private final AlbumUploadPhotoActivity activity;

  private AlbumUploadClickListener(AlbumUploadPhotoActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(AlbumUploadPhotoActivity activity) {
    return new AlbumUploadClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.deleteAlbum(view);
  }
}
