/*
 * Wraps a pending JavaScript pay request so that, when the server answers,
 * BrowserActivity.onPayResult receives both the original pay domain and the response.
 */
package com.melnetro.app.modelcard.app;

import com.melnetro.app.modelcard.model.entity.JsPayDoamin;
import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class PayResponseCallback implements BasicResponse.APIFinishCallback {

    private final BrowserActivity activity;
    private final JsPayDoamin payDomain;

    private PayResponseCallback(final BrowserActivity activity, final JsPayDoamin payDomain) {
        this.activity = activity;
        this.payDomain = payDomain;
    }

    /**
     * The returned callback keeps the activity and pay domain until the request finishes.
     */
    public static BasicResponse.APIFinishCallback create(final BrowserActivity activity,
                                                         final JsPayDoamin payDomain) {
        return new PayResponseCallback(activity, payDomain);
    }

    @Override
    public void OnRemoteApiFinish(BasicResponse response) {
        activity.onPayResult(payDomain, response);
    }
}
