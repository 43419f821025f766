/*
 * Routes a finished BasicResponse request to AlbumCardEditActivity.onUploadResult. It passes the
 * response along with the ImageView that was bound when this handler was created, so each reply
 * reaches the activity paired with its own view.
 */
package com.melnetro.app.modelcard.activity;

import android.widget.ImageView;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class AlbumCardEditResponseHandler implements BasicResponse.APIFinishCallback {

    private final AlbumCardEditActivity activity;

    /**
     * This view is fixed at construction, so a handler serves one view for its whole life; a
     * different view needs a new handler from create.
     */
    private final ImageView imageView;

    private AlbumCardEditResponseHandler(AlbumCardEditActivity activity, ImageView imageView) {

        this.activity = activity;
        this.imageView = imageView;
    }

    public static BasicResponse.APIFinishCallback create(AlbumCardEditActivity activity, ImageView imageView) {
        return new AlbumCardEditResponseHandler(activity, imageView);
    }

    @Override
    public void OnRemoteApiFinish(BasicResponse response) {

        activity.onUploadResult(imageView, response);
    }
}
