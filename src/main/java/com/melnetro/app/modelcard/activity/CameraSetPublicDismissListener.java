/*
 * Implements MokaDialogBuilder's DialogCallback by calling onDialogAction on the bound
 * CameraSetPublicActivity each time the dialog reports its action; no dialog state is passed
 * along.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;

final class CameraSetPublicDismissListener implements MokaDialogBuilder.DialogCallback {
    private final CameraSetPublicActivity activity;

    private CameraSetPublicDismissListener(CameraSetPublicActivity activity) {
        this.activity = activity;
    }

    public static MokaDialogBuilder.DialogCallback create(CameraSetPublicActivity activity) {
        return new CameraSetPublicDismissListener(activity);
    }

    @Override
    public void onAction() {
        activity.onDialogAction();
    }
}
