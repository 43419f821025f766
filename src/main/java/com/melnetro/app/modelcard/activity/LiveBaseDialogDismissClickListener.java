/*
 * Click listener that calls the static LiveBaseActivity.dismissDialog with the captured dialog and
 * the clicked view. It keeps no activity reference, only the dialog.
 */
package com.melnetro.app.modelcard.activity;

import android.app.Dialog;
import android.view.View;

final class LiveBaseDialogDismissClickListener implements View.OnClickListener {
    private final Dialog dialog;

    private LiveBaseDialogDismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(Dialog dialog) {
        return new LiveBaseDialogDismissClickListener(dialog);
    }

    @Override
    public void onClick(View view) {
        LiveBaseActivity.dismissDialog(dialog, view);
    }
}
