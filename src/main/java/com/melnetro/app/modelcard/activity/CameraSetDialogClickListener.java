/*
 * Bridges a dialog button press to CameraSetActivity.openUcenter, passing the DialogInterface and
 * the which index through untouched so the activity receives both.
 */
package com.melnetro.app.modelcard.activity;

import android.content.DialogInterface;

final class CameraSetDialogClickListener implements DialogInterface.OnClickListener {
    private final CameraSetActivity activity;

    private CameraSetDialogClickListener(CameraSetActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(CameraSetActivity activity) {
        return new CameraSetDialogClickListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.openUcenter(dialog, which);
    }
}
