/*
 * Bridges a BasicResponse finish callback to WithdrawDepositActivity.handleWithdrawResult, which
 * receives the completed response.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class WithdrawDepositLastResponseHandler implements BasicResponse.APIFinishCallback {

    private final WithdrawDepositActivity activity;

    private WithdrawDepositLastResponseHandler(WithdrawDepositActivity activity) {

        this.activity = activity;
    }

    public static BasicResponse.APIFinishCallback create(WithdrawDepositActivity activity) {
        return new WithdrawDepositLastResponseHandler(activity);
    }

    /**
     * No field of the response is read here; whether it reports success or an error, it goes to
     * the activity unchanged.
     */
    @Override
    public void OnRemoteApiFinish(BasicResponse response) {

        activity.handleWithdrawResult(response);
    }
}
