/*
 * Passes every finished remote API response straight to EarningActivity.handleWalletResponse. It
 * holds only the activity, and reading the response is left entirely to that handler.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class EarningResponseCallback implements BasicResponse.APIFinishCallback {
    private final EarningActivity activity;

    private EarningResponseCallback(EarningActivity activity) {
        this.activity = activity;
    }

    public static BasicResponse.APIFinishCallback create(EarningActivity activity) {
        return new EarningResponseCallback(activity);
    }

    @Override
    public void OnRemoteApiFinish(BasicResponse response) {
        activity.handleWalletResponse(response);
    }
}
