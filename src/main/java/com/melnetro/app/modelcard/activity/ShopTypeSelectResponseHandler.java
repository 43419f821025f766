/*
 * Bridges a BasicResponse finish callback to ShopTypeSelectActivity.handleShopTypeResponse, which
 * receives the completed response.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class ShopTypeSelectResponseHandler implements BasicResponse.APIFinishCallback{

    private final ShopTypeSelectActivity activity;

    private ShopTypeSelectResponseHandler(ShopTypeSelectActivity activity) {

        this.activity = activity;
    }
    public static BasicResponse.APIFinishCallback create(ShopTypeSelectActivity activity) {

        return new ShopTypeSelectResponseHandler(activity);
    }
    /**
     * No field of the response is read here; the response, whether it reports success or an error,
     * is forwarded untouched.
     */
    @Override
    public void OnRemoteApiFinish(BasicResponse response) {

        activity.handleShopTypeResponse(response);
    }
}
