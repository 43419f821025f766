/*
 * Bridges a BasicResponse finish callback to VideoListActivity.onUserInfoResponse, which receives
 * the finished response.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class VideoListResponseHandler implements BasicResponse.APIFinishCallback {

    private final VideoListActivity activity;

    private VideoListResponseHandler(VideoListActivity activity) {
        this.activity = activity;
    }

    public static BasicResponse.APIFinishCallback create(VideoListActivity activity) {
        return new VideoListResponseHandler(activity);
    }

    /**
     * This handler inspects nothing itself; the response, whether it reports success or an error,
     * is forwarded untouched.
     */
    @Override
    public void OnRemoteApiFinish(BasicResponse response) {

        activity.onUserInfoResponse(response);
    }
}
