/*
 * Forwards each completed remote API response, with the bound CameraSetActivity, to the static
 * access$5000 on that class, reading nothing from it.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class CameraSetResultCallback implements BasicResponse.APIFinishCallback {
    private final CameraSetActivity activity;

    private CameraSetResultCallback(CameraSetActivity activity) {
        this.activity = activity;
    }

    /**
     * Each create call returns a separate instance with a fixed activity.
     */
    public static BasicResponse.APIFinishCallback create(CameraSetActivity activity) {
        return new CameraSetResultCallback(activity);
    }

    @Override
    public void OnRemoteApiFinish(BasicResponse response) {
        CameraSetActivity.access$5000(activity, response);
    }
}
