/*
 * Forwards every click to the held BrowserActivity's onDialogCancel with the clicked view; create
 * is the only way to get one, because the constructor is private.
 */
package com.melnetro.app.modelcard.app;

import android.view.View;

final class BrowserClickListener implements View.OnClickListener {

    private final BrowserActivity activity;

    private BrowserClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(BrowserActivity activity) {
        return new BrowserClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onDialogCancel(v);
    }

}
