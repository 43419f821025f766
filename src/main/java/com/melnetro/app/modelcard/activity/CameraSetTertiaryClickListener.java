/*
 * Turns a click into a call to shareCrowdWechat on the bound CameraSetActivity, passing the
 * clicked view.
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;

final class CameraSetTertiaryClickListener implements View.OnClickListener {
    private final CameraSetActivity activity;

    private CameraSetTertiaryClickListener(CameraSetActivity activity) {
        this.activity = activity;
    }

    /**
     * Each create call makes a new instance.
     */
    public static View.OnClickListener create(CameraSetActivity activity) {
        return new CameraSetTertiaryClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.shareCrowdWechat(view);
    }
}
