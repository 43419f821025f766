/*
 * Bridges a BasicResponse finish callback to WithdrawDepositActivity.handleAuthCodeResult, which
 * receives the finished response.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class WithdrawDepositMiddleResponseHandler implements BasicResponse.APIFinishCallback {

    private final WithdrawDepositActivity activity;

    private WithdrawDepositMiddleResponseHandler(WithdrawDepositActivity activity) {

        this.activity = activity;
    }

    public static BasicResponse.APIFinishCallback create(WithdrawDepositActivity activity) {
        return new WithdrawDepositMiddleResponseHandler(activity);
    }

    /**
     * This handler does no checking of its own; the response, whether it reports success or an
     * error, reaches the activity as it arrived.
     */
    @Override
    public void OnRemoteApiFinish(BasicResponse response) {

        activity.handleAuthCodeResult(response);
    }
}
