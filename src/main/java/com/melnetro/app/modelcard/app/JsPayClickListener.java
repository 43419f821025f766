/*
 * Click handler that binds one JsPayDoamin to a BrowserActivity and, on click, passes that stored
 * domain and the clicked view to onPayConfirmed.
 */
package com.melnetro.app.modelcard.app;

import android.view.View;

import com.melnetro.app.modelcard.model.entity.JsPayDoamin;

final class JsPayClickListener implements View.OnClickListener {

    private final BrowserActivity activity;
    /**
     * Fixed at creation, so each listener always confirms the domain it was built with, however
     * many times it is clicked.
     */
    private final JsPayDoamin payDomain;

    private JsPayClickListener(BrowserActivity activity, JsPayDoamin payDomain) {
        this.activity = activity;
        this.payDomain = payDomain;
    }

    public static View.OnClickListener create(BrowserActivity activity, JsPayDoamin payDomain) {
        return new JsPayClickListener(activity, payDomain);
    }

    @Override
    public void onClick(View v) {
        activity.onPayConfirmed(payDomain, v);
    }

}
