/*
 * Passes each completed remote API response, with the bound CameraSetPublicActivity, to that
 * class's static access$5500, reading nothing from the response itself.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class CameraSetPublicFinishCallback implements BasicResponse.APIFinishCallback {
    private final CameraSetPublicActivity activity;

    private CameraSetPublicFinishCallback(CameraSetPublicActivity activity) {
        this.activity = activity;
    }

    /**
     * Makes a fresh instance on each call; the activity is fixed once set.
     */
    public static BasicResponse.APIFinishCallback create(CameraSetPublicActivity activity) {
        return new CameraSetPublicFinishCallback(activity);
    }

    @Override
    public void OnRemoteApiFinish(BasicResponse response) {
        CameraSetPublicActivity.access$5500(activity, response);
    }
}
