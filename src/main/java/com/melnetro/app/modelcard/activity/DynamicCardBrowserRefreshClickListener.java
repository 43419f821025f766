/*
 * Click listener that hands the clicked view to DynamicCardBrowserActivity.shareToQQ. The activity
 * is its only state, so the listener can be reused across views.
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;

final class DynamicCardBrowserRefreshClickListener implements View.OnClickListener {
    private final DynamicCardBrowserActivity activity;

    private DynamicCardBrowserRefreshClickListener(DynamicCardBrowserActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(DynamicCardBrowserActivity activity) {
        return new DynamicCardBrowserRefreshClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity.shareToQQ(view);
    }
}
