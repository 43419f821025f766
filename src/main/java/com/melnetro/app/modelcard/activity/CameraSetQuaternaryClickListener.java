/*
 * Turns a click into a call to shareCrowdTimeline on the bound CameraSetActivity, passing the
 * clicked view.
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;

final class CameraSetQuaternaryClickListener implements View.OnClickListener {
    private final CameraSetActivity activity;

    private CameraSetQuaternaryClickListener(CameraSetActivity activity) {
        this.activity = activity;
    }

    /**
     * Each create call makes a new instance.
     */
    public static View.OnClickListener create(CameraSetActivity activity) {
        return new CameraSetQuaternaryClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.shareCrowdTimeline(view);
    }
}
