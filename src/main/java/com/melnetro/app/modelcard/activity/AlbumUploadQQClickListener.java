/*
 * Turns a view click into a call to AlbumUploadPhotoActivity.shareToQQ with the clicked view; it
 * stores only the activity passed to create, its sole constructor path.
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;

final class AlbumUploadQQClickListener implements View.OnClickListener {
    private final AlbumUploadPhotoActivity activity;

    private AlbumUploadQQClickListener(AlbumUploadPhotoActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(AlbumUploadPhotoActivity activity) {
        return new AlbumUploadQQClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.shareToQQ(v);
    }
}
