/*
 * Adapts BasicResponse.APIFinishCallback for a PhotoDetailActivity, passing each finished API
 * response to onDeleteFeedResponse.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class PhotoDetailRefreshCallback implements BasicResponse.APIFinishCallback {
    private final PhotoDetailActivity activity;

    private PhotoDetailRefreshCallback(PhotoDetailActivity activity) {
        this.activity = activity;
    }

    public static BasicResponse.APIFinishCallback create(PhotoDetailActivity activity) {
        return new PhotoDetailRefreshCallback(activity);
    }

    @Override
    public void OnRemoteApiFinish(BasicResponse response) {
        activity.onDeleteFeedResponse(response);
    }
}
