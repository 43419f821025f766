/*
 * Runnable that calls BrowserActivity.pay with a JsPayDoamin captured at creation, so the payment
 * can be handed to any code that takes a Runnable; each run repeats the call with the same domain.
 */
package com.melnetro.app.modelcard.app;

import com.melnetro.app.modelcard.model.entity.JsPayDoamin;

final class JsPayRunnable implements Runnable {

    private final BrowserActivity activity;
    private final JsPayDoamin payDomain;

    private JsPayRunnable(BrowserActivity activity, JsPayDoamin payDomain) {
        this.activity = activity;
        this.payDomain = payDomain;
    }

    public static Runnable create(BrowserActivity activity, JsPayDoamin payDomain) {
        return new JsPayRunnable(activity, payDomain);
    }

    @Override
    public void run() {
        activity.pay(payDomain);
    }
}
