/*
 * Click listener that forwards the clicked view to EventDetailActivity.onWeChatShareClicked. Since
 * it holds only the activity reference, one instance can serve several views.
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;

final class EventDetailThirdClickListener implements View.OnClickListener {
    private final EventDetailActivity activity;

    private EventDetailThirdClickListener(EventDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(EventDetailActivity activity) {
        return new EventDetailThirdClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onWeChatShareClicked(view);
    }
}
