/*
 * Bridges a BasicResponse finish callback to ShopSecondSelectActivity.handleShopSelectResponse,
 * which receives the finished response.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class ShopSecondSelectResponseHandler implements BasicResponse.APIFinishCallback {

    private final ShopSecondSelectActivity activity;

    private ShopSecondSelectResponseHandler(ShopSecondSelectActivity activity) {

        this.activity = activity;
    }

    public static BasicResponse.APIFinishCallback create(ShopSecondSelectActivity activity) {
        return new ShopSecondSelectResponseHandler(activity);
    }

    /**
     * This handler reads nothing itself; the response, whether it reports success or an error,
     * goes to the activity unchanged.
     */
    @Override
    public void OnRemoteApiFinish(BasicResponse response) {

        activity.handleShopSelectResponse(response);
    }
}
