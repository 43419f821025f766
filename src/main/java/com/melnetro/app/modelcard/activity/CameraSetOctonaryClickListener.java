/*
 * Sends clicks on whichever view it is attached to into CameraSetActivity's static access$5300,
 * along with the activity captured at creation.
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;

final class CameraSetOctonaryClickListener implements View.OnClickListener {
    private final CameraSetActivity activity;

    private CameraSetOctonaryClickListener(CameraSetActivity activity) {
        this.activity = activity;
    }

    /**
     * Each create call returns a separate instance.
     */
    public static View.OnClickListener create(CameraSetActivity activity) {
        return new CameraSetOctonaryClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        CameraSetActivity.access$5300(activity, view);
    }
}
