/*
 * Click listener that passes the clicked view to EventDetailActivity.onWeiboShareClicked. Its only
 * state is the activity, so the same instance can be reused across views.
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;

final class EventDetailFirstClickListener implements View.OnClickListener {
    private final EventDetailActivity activity;

    private EventDetailFirstClickListener(EventDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(EventDetailActivity activity) {
        return new EventDetailFirstClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onWeiboShareClicked(view);
    }
}
