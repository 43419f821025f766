/*
 * Forwards each finished remote API response to onFailureFinish on the bound
 * CameraSetPublicActivity, without inspecting or changing it, so every delivered response reaches
 * that method alike.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class CameraSetPublicFailureCallback implements BasicResponse.APIFinishCallback {
    private final CameraSetPublicActivity activity;

    private CameraSetPublicFailureCallback(CameraSetPublicActivity activity) {
        this.activity = activity;
    }

    public static BasicResponse.APIFinishCallback create(CameraSetPublicActivity activity) {
        return new CameraSetPublicFailureCallback(activity);
    }

    @Override
    public void OnRemoteApiFinish(BasicResponse response) {
        activity.onFailureFinish(response);
    }
}
