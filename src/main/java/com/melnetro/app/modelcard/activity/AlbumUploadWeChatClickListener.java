/*
 * Turns a view click into a call to AlbumUploadPhotoActivity.shareToWeChat with the clicked view;
 * it stores only the activity passed to create, which is the sole way to build one.
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;

final class AlbumUploadWeChatClickListener implements View.OnClickListener {
    private final AlbumUploadPhotoActivity activity;

    private AlbumUploadWeChatClickListener(AlbumUploadPhotoActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(AlbumUploadPhotoActivity activity) {
        return new AlbumUploadWeChatClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.shareToWeChat(v);
    }
}
