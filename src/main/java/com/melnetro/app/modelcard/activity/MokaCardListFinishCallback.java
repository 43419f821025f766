/*
 * Adapts BasicResponse.APIFinishCallback for a MokaCardListActivity: when the remote API call
 * finishes, the whole BasicResponse goes unchanged to onUserInfoLoaded.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class MokaCardListFinishCallback implements BasicResponse.APIFinishCallback {
    private final MokaCardListActivity activity;

    private MokaCardListFinishCallback(MokaCardListActivity activity) {
        this.activity = activity;
    }

    public static BasicResponse.APIFinishCallback create(MokaCardListActivity activity) {
        return new MokaCardListFinishCallback(activity);
    }

    @Override
    public void OnRemoteApiFinish(BasicResponse response) {
        activity.onUserInfoLoaded(response);
    }
}
