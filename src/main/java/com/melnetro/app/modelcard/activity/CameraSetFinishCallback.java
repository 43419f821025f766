/*
 * Forwards each completed remote API response, along with the bound CameraSetActivity, to the
 * static access$4700 on that activity class.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class CameraSetFinishCallback implements BasicResponse.APIFinishCallback {
    private final CameraSetActivity activity;

    private CameraSetFinishCallback(CameraSetActivity activity) {
        this.activity = activity;
    }

    /**
     * Each create call makes a new instance; nothing is cached or shared.
     */
    public static BasicResponse.APIFinishCallback create(CameraSetActivity activity) {
        return new CameraSetFinishCallback(activity);
    }

    @Override
    public void OnRemoteApiFinish(BasicResponse response) {
        CameraSetActivity.access$4700(activity, response);
    }
}
