/*
 * Click listener that passes the clicked view to DynamicCardBrowserActivity.shareToWeChat. It
 * keeps only the activity reference, so one instance can serve several views.
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;

final class DynamicCardBrowserDirectClickListener implements View.OnClickListener {
    private final DynamicCardBrowserActivity activity;

    private DynamicCardBrowserDirectClickListener(DynamicCardBrowserActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(DynamicCardBrowserActivity activity) {
        return new DynamicCardBrowserDirectClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity.shareToWeChat(view);
    }
}
