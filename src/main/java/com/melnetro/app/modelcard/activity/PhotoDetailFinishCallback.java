/*
 * Adapts BasicResponse.APIFinishCallback for a PhotoDetailActivity, sending each finished response
 * to onDeleteResponse.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class PhotoDetailFinishCallback implements BasicResponse.APIFinishCallback {
    private final PhotoDetailActivity activity;

    private PhotoDetailFinishCallback(PhotoDetailActivity activity) {
        this.activity = activity;
    }

    public static BasicResponse.APIFinishCallback create(PhotoDetailActivity activity) {
        return new PhotoDetailFinishCallback(activity);
    }

    @Override
    public void OnRemoteApiFinish(BasicResponse response) {
        activity.onDeleteResponse(response);
    }
}
