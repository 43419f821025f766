/*
 * Adapts the JavaScript bridge's pay callback to the browser activity: each onPay call is handed
 * on unchanged to BrowserActivity.pay.
 */
package com.melnetro.app.modelcard.app;

import com.melnetro.app.modelcard.model.entity.JsPayDoamin;
import com.melnetro.app.modelcard.util.MokaJs;

final class JsPayHandler implements MokaJs.PayCallback {

    private final BrowserActivity activity;

    private JsPayHandler(final BrowserActivity activity) {
        this.activity = activity;
    }

    public static MokaJs.PayCallback create(final BrowserActivity activity) {
        return new JsPayHandler(activity);
    }

    @Override
    public void onPay(JsPayDoamin domain) {
        activity.pay(domain);
    }

}
