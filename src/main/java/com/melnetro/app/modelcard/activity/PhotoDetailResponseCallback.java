/*
 * Adapts BasicResponse.APIFinishCallback for a PhotoDetailActivity, routing each finished API
 * response to onCommentResponse.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class PhotoDetailResponseCallback implements BasicResponse.APIFinishCallback {
    private final PhotoDetailActivity activity;

    private PhotoDetailResponseCallback(PhotoDetailActivity activity) {
        this.activity = activity;
    }

    public static BasicResponse.APIFinishCallback create(PhotoDetailActivity activity) {
        return new PhotoDetailResponseCallback(activity);
    }

    @Override
    public void OnRemoteApiFinish(BasicResponse response) {
        activity.onCommentResponse(response);
    }
}
