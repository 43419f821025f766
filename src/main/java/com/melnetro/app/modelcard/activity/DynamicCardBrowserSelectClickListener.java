/*
 * Click listener that forwards the clicked view to
 * DynamicCardBrowserActivity.shareToWeChatMoments. Apart from the activity reference it holds
 * nothing, so one instance can be attached to several views.
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;

final class DynamicCardBrowserSelectClickListener implements View.OnClickListener {
    private final DynamicCardBrowserActivity activity;

    private DynamicCardBrowserSelectClickListener(DynamicCardBrowserActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(DynamicCardBrowserActivity activity) {
        return new DynamicCardBrowserSelectClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity.shareToWeChatMoments(view);
    }
}
