/*
 * Dialog click listener for a PhotoReleaseActivity that forwards the dialog and the clicked index
 * to onDiscardConfirmed.
 */
package com.melnetro.app.modelcard.activity;

import android.content.DialogInterface;

final class PhotoReleaseDialogClickListener implements DialogInterface.OnClickListener {
    private final PhotoReleaseActivity activity;

    private PhotoReleaseDialogClickListener(PhotoReleaseActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(PhotoReleaseActivity activity) {
        return new PhotoReleaseDialogClickListener(activity);
    }

    @Override
    public void onClick(DialogInterface di, int i) {
        activity.onDiscardConfirmed(di, i);
    }
}
