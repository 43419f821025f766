/*
 * Bridges a BasicResponse finish callback to VideoPlayerActivity.onDeleteResponse, which receives
 * the completed response.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class VideoPlayerResponseHandler implements BasicResponse.APIFinishCallback {

    private final VideoPlayerActivity activity;

    private VideoPlayerResponseHandler(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    public static BasicResponse.APIFinishCallback create(VideoPlayerActivity activity) {
        return new VideoPlayerResponseHandler(activity);
    }

    /**
     * Nothing in the response is read here; whether it reports success or an error, it reaches the
     * activity unchanged.
     */
    @Override
    public void OnRemoteApiFinish(BasicResponse response) {

        activity.onDeleteResponse(response);
    }
}
