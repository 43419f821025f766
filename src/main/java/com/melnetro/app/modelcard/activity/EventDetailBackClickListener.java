/*
 * Click listener that forwards the clicked view to EventDetailActivity.onQqShareClicked. It holds
 * only the activity reference, so one instance can serve several views.
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;

final class EventDetailBackClickListener implements View.OnClickListener {
    private final EventDetailActivity activity;

    private EventDetailBackClickListener(EventDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(EventDetailActivity activity) {
        return new EventDetailBackClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onQqShareClicked(view);
    }
}
