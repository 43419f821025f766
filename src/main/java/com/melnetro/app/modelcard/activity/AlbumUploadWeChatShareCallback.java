/*
 * Holds share parameters prepared before a dialog button is clicked, and on that MokaDialogBuilder
 * button click passes them to AlbumUploadPhotoActivity.shareToWeChatParams.
 */
package com.melnetro.app.modelcard.activity;

import cn.sharesdk.framework.Platform;

import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;

final class AlbumUploadWeChatShareCallback implements MokaDialogBuilder.ButtonClickListener {
    private final AlbumUploadPhotoActivity activity;
    /**
     * Stored by reference at create time, so changes made to this same ShareParams object before
     * the click are seen by the share.
     */
    private final Platform.ShareParams params;

    private AlbumUploadWeChatShareCallback(AlbumUploadPhotoActivity activity, Platform.ShareParams params) {
        this.activity = activity;
        this.params = params;
    }

    public static MokaDialogBuilder.ButtonClickListener create(AlbumUploadPhotoActivity activity,
            Platform.ShareParams params) {
        return new AlbumUploadWeChatShareCallback(activity, params);
    }

    @Override
    public void onButtonClick() {
        activity.shareToWeChatParams(params);
    }
}
