/*
 * Turns a click into a call to shareAgentTimeline on the bound CameraSetActivity, passing the
 * clicked view.
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;

final class CameraSetSenaryClickListener implements View.OnClickListener {
    private final CameraSetActivity activity;

    private CameraSetSenaryClickListener(CameraSetActivity activity) {
        this.activity = activity;
    }

    /**
     * Each create call makes a new instance.
     */
    public static View.OnClickListener create(CameraSetActivity activity) {
        return new CameraSetSenaryClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.shareAgentTimeline(view);
    }
}
