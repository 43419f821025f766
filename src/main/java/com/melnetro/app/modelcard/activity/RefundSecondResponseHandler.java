/*
 * Bridges a BasicResponse finish callback to RefundActivity.onWalletResponse, which receives the
 * finished response.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class RefundSecondResponseHandler implements BasicResponse.APIFinishCallback {

    private final RefundActivity activity;

    private RefundSecondResponseHandler(RefundActivity activity) {
        this.activity = activity;
    }

    public static BasicResponse.APIFinishCallback create(RefundActivity activity) {

        return  new RefundSecondResponseHandler(activity);
    }

    /**
     * No field of the response is read here; the response, whether it reports success or an error,
     * goes to the activity unchanged.
     */
    @Override
    public void OnRemoteApiFinish(BasicResponse response) {

        activity.onWalletResponse(response);
    }
}
