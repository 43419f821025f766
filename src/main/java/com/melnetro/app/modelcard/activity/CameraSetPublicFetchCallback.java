/*
 * Forwards each finished remote API response to onFetchFinish on the bound CameraSetPublicActivity
 * with no filtering, so every response the caller delivers reaches that method.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class CameraSetPublicFetchCallback implements BasicResponse.APIFinishCallback {
    private final CameraSetPublicActivity activity;

    private CameraSetPublicFetchCallback(CameraSetPublicActivity activity) {
        this.activity = activity;
    }

    /**
     * Each create call produces a new wrapper.
     */
    public static BasicResponse.APIFinishCallback create(CameraSetPublicActivity activity) {
        return new CameraSetPublicFetchCallback(activity);
    }

    @Override
    public void OnRemoteApiFinish(BasicResponse response) {
        activity.onFetchFinish(response);
    }
}
