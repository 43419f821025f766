/*
 * Routes the BasicResponse of a finished remote API call to
 * AlbumUploadPhotoActivity.handleUploadResult, leaving all handling of the response to the
 * activity; create is the only way to obtain an instance.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class AlbumUploadFinishCallback implements BasicResponse.APIFinishCallback {
    private final AlbumUploadPhotoActivity activity;

    private AlbumUploadFinishCallback(AlbumUploadPhotoActivity activity) {
        this.activity = activity;
    }

    public static BasicResponse.APIFinishCallback create(AlbumUploadPhotoActivity activity) {
        return new AlbumUploadFinishCallback(activity);
    }

    @Override
    public void OnRemoteApiFinish(BasicResponse _response) {
        activity.handleUploadResult(_response);
    }
}
