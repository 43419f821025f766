/*
 * Turns a click into a call to shareAgentWechat on the bound CameraSetActivity, passing the
 * clicked view.
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;

final class CameraSetQuinaryClickListener implements View.OnClickListener {
    private final CameraSetActivity activity;

    private CameraSetQuinaryClickListener(CameraSetActivity activity) {
        this.activity = activity;
    }

    /**
     * Each create call makes a new instance.
     */
    public static View.OnClickListener create(CameraSetActivity activity) {
        return new CameraSetQuinaryClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.shareAgentWechat(view);
    }
}
