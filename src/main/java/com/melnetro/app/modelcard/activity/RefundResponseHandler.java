/*
 * Bridges a BasicResponse finish callback to RefundActivity.onWithdrawResponse, which receives the
 * finished response.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class RefundResponseHandler implements BasicResponse.APIFinishCallback {

    private final RefundActivity activity;

    private RefundResponseHandler(RefundActivity activity) {
        this.activity = activity;
    }

    public static BasicResponse.APIFinishCallback create(RefundActivity activity) {

        return  new RefundResponseHandler(activity);
    }

    /**
     * This handler inspects nothing itself; the response, whether it reports success or an error,
     * is forwarded untouched.
     */
    @Override
    public void OnRemoteApiFinish(BasicResponse response) {

        activity.onWithdrawResponse(response);
    }
}
