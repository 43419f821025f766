/*
 * Adapts BasicResponse.APIFinishCallback for a MokaInfoActivity, passing each finished API
 * response unchanged to onUserInfoResponse.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class MokaInfoFinishCallback implements BasicResponse.APIFinishCallback {
    private final MokaInfoActivity activity;

    private MokaInfoFinishCallback(MokaInfoActivity activity) {
        this.activity = activity;
    }

    public static BasicResponse.APIFinishCallback create(MokaInfoActivity activity) {
        return new MokaInfoFinishCallback(activity);
    }

    @Override
    public void OnRemoteApiFinish(BasicResponse response) {
        activity.onUserInfoResponse(response);
    }
}
