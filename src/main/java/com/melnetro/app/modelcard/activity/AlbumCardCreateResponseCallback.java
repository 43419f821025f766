/*
 * Sends a finished remote API response back to AlbumCardCreateActivity.onUploadResult, together
 * with the ImageView captured when the callback was created. The handler therefore knows which
 * image view the response belongs to.
 */
package com.melnetro.app.modelcard.activity;

import android.widget.ImageView;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class AlbumCardCreateResponseCallback implements BasicResponse.APIFinishCallback {
    private final AlbumCardCreateActivity activity;
    /**
     * Fixed for the life of the callback, so each request needs its own instance to keep every
     * response paired with its view.
     */
    private final ImageView imageView;

    private AlbumCardCreateResponseCallback(AlbumCardCreateActivity activity, ImageView view) {
        this.activity = activity;
        imageView = view;
    }

    public static BasicResponse.APIFinishCallback create(AlbumCardCreateActivity activity, ImageView view) {
        return new AlbumCardCreateResponseCallback(activity, view);
    }

    @Override
    public void OnRemoteApiFinish(BasicResponse response) {
        activity.onUploadResult(imageView, response);
    }
}
