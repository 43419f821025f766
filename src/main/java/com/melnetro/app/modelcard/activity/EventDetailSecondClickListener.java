/*
 * Click listener that hands the clicked view to EventDetailActivity.onWeChatMomentsShareClicked.
 * It keeps nothing but the activity, so one instance can be attached to several views.
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;

final class EventDetailSecondClickListener implements View.OnClickListener {
    private final EventDetailActivity activity;

    private EventDetailSecondClickListener(EventDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(EventDetailActivity activity) {
        return new EventDetailSecondClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onWeChatMomentsShareClicked(view);
    }
}
