/*
 * Bridges a BasicResponse finish callback to WithdrawDepositActivity.handleLoginResult, which
 * receives the finished response.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class WithdrawDepositFirstResponseHandler implements BasicResponse.APIFinishCallback {

    private final WithdrawDepositActivity activity;

    private WithdrawDepositFirstResponseHandler(WithdrawDepositActivity activity) {

        this.activity = activity;
    }

    public static BasicResponse.APIFinishCallback create(WithdrawDepositActivity activity) {
        return new WithdrawDepositFirstResponseHandler(activity);
    }

    /**
     * This handler reads nothing itself; the response, whether it reports success or an error, is
     * forwarded to the activity untouched.
     */
    @Override
    public void OnRemoteApiFinish(BasicResponse response) {

        activity.handleLoginResult(response);
    }
}
