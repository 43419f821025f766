/*
 * Holds share parameters prepared before a dialog button is clicked, and on that MokaDialogBuilder
 * button click passes them to AlbumUploadPhotoActivity.shareToWeiboParams.
 */
package com.melnetro.app.modelcard.activity;

import cn.sharesdk.framework.Platform;

import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;

final class AlbumUploadWeiboShareCallback implements MokaDialogBuilder.ButtonClickListener {
    private final AlbumUploadPhotoActivity activity;
    /**
     * Stored by reference at create time, so changes made to this same ShareParams object before
     * the click are seen by the share.
     */
    private final Platform.ShareParams params;

    private AlbumUploadWeiboShareCallback(AlbumUploadPhotoActivity activity, Platform.ShareParams params) {
        this.activity = activity;
        this.params = params;
    }

    public static MokaDialogBuilder.ButtonClickListener create(AlbumUploadPhotoActivity activity,
            Platform.ShareParams params) {
        return new AlbumUploadWeiboShareCallback(activity, params);
    }

    @Override
    public void onButtonClick() {
        activity.shareToWeiboParams(params);
    }
}
