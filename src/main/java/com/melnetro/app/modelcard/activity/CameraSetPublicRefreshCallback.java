/*
 * Hands each completed remote API response, plus the bound CameraSetPublicActivity, to the static
 * access$5400 without inspecting it.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class CameraSetPublicRefreshCallback implements BasicResponse.APIFinishCallback {
    private final CameraSetPublicActivity activity;

    private CameraSetPublicRefreshCallback(CameraSetPublicActivity activity) {
        this.activity = activity;
    }

    /**
     * Each create call makes a new wrapper whose activity never changes after construction.
     */
    public static BasicResponse.APIFinishCallback create(CameraSetPublicActivity activity) {
        return new CameraSetPublicRefreshCallback(activity);
    }

    @Override
    public void OnRemoteApiFinish(BasicResponse response) {
        CameraSetPublicActivity.access$5400(activity, response);
    }
}
