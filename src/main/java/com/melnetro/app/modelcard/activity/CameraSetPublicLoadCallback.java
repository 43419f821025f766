/*
 * Passes each completed remote API response, with the bound CameraSetPublicActivity, to the static
 * access$5300; only this target differs from the sibling callbacks.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class CameraSetPublicLoadCallback implements BasicResponse.APIFinishCallback {
    private final CameraSetPublicActivity activity;

    private CameraSetPublicLoadCallback(CameraSetPublicActivity activity) {
        this.activity = activity;
    }

    /**
     * Each create call makes a new instance, and its activity is fixed at construction.
     */
    public static BasicResponse.APIFinishCallback create(CameraSetPublicActivity activity) {
        return new CameraSetPublicLoadCallback(activity);
    }

    @Override
    public void OnRemoteApiFinish(BasicResponse response) {
        CameraSetPublicActivity.access$5300(activity, response);
    }
}
