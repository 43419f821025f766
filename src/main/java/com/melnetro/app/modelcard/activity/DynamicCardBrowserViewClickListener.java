/*
 * Click listener that forwards the clicked view to DynamicCardBrowserActivity.onDialogCancel. It
 * holds only the activity reference, so one instance can be shared among views.
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;

final class DynamicCardBrowserViewClickListener implements View.OnClickListener {
    private final DynamicCardBrowserActivity activity;

    private DynamicCardBrowserViewClickListener(DynamicCardBrowserActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(DynamicCardBrowserActivity activity) {
        return new DynamicCardBrowserViewClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onDialogCancel(view);
    }
}
