/*
 * Turns a view click into a call to AlbumUploadPhotoActivity.shareToWeibo with the clicked view;
 * it stores only the activity passed to create, its sole constructor path.
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;

final class AlbumUploadWeiboClickListener implements View.OnClickListener {
    private final AlbumUploadPhotoActivity activity;

    private AlbumUploadWeiboClickListener(AlbumUploadPhotoActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(AlbumUploadPhotoActivity activity) {
        return new AlbumUploadWeiboClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.shareToWeibo(v);
    }
}
