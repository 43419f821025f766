/*
 * Adapts BasicResponse.APIFinishCallback for a MyShopActivity, forwarding each finished response
 * to its onUserInfoLoaded.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class MyShopFinishCallback implements BasicResponse.APIFinishCallback {
    private final MyShopActivity activity;

    private MyShopFinishCallback(MyShopActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call returns a new instance bound to the given activity.
     */
    public static BasicResponse.APIFinishCallback create(MyShopActivity activity) {
        return new MyShopFinishCallback(activity);
    }

    @Override
    public void OnRemoteApiFinish(BasicResponse response) {
        activity.onUserInfoLoaded(response);
    }
}
