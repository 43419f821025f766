/*
 * Click listener that passes the clicked view to DynamicCardBrowserActivity.shareToWeibo. It keeps
 * only the activity, so the same instance can be attached to several views.
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;

final class DynamicCardBrowserToggleClickListener implements View.OnClickListener {
    private final DynamicCardBrowserActivity activity;

    private DynamicCardBrowserToggleClickListener(DynamicCardBrowserActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(DynamicCardBrowserActivity activity) {
        return new DynamicCardBrowserToggleClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity.shareToWeibo(view);
    }
}
