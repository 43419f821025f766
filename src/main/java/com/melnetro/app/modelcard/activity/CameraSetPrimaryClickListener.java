/*
 * Sends clicks into CameraSetActivity's static access$5400, together with the activity bound at
 * creation and the clicked view.
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;

final class CameraSetPrimaryClickListener implements View.OnClickListener {
    private final CameraSetActivity activity;

    private CameraSetPrimaryClickListener(CameraSetActivity activity) {
        this.activity = activity;
    }

    /**
     * Each create call yields a separate instance.
     */
    public static View.OnClickListener create(CameraSetActivity activity) {
        return new CameraSetPrimaryClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        CameraSetActivity.access$5400(activity, view);
    }
}
