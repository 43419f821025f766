/*
 * Hands each completed remote API response, plus the bound CameraSetPublicActivity, to the static
 * access$5000 without reading or altering it.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class CameraSetPublicSaveCallback implements BasicResponse.APIFinishCallback {
    private final CameraSetPublicActivity activity;

    private CameraSetPublicSaveCallback(CameraSetPublicActivity activity) {
        this.activity = activity;
    }

    /**
     * Each create call returns a separate instance bound to one activity.
     */
    public static BasicResponse.APIFinishCallback create(CameraSetPublicActivity activity) {
        return new CameraSetPublicSaveCallback(activity);
    }

    @Override
    public void OnRemoteApiFinish(BasicResponse response) {
        CameraSetPublicActivity.access$5000(activity, response);
    }
}
