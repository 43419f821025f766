/*
 * Click listener that calls LiveBaseActivity.onSetConfirmed with the dialog and position captured
 * at creation, plus the clicked view.
 */
package com.melnetro.app.modelcard.activity;

import android.app.Dialog;
import android.view.View;

final class LiveBaseDialogClickListener implements View.OnClickListener {
    private final LiveBaseActivity activity;
    private final Dialog dialog;
    /**
     * Bound per listener, so each option view in the dialog needs its own instance to report its
     * own position to the single handler.
     */
    private final int position;

    private LiveBaseDialogClickListener(LiveBaseActivity activity, Dialog dialog, int position) {
        this.activity = activity;
        this.dialog = dialog;
        this.position = position;
    }

    public static View.OnClickListener create(LiveBaseActivity activity, Dialog dialog, int position) {
        return new LiveBaseDialogClickListener(activity, dialog, position);
    }

    @Override
    public void onClick(View view) {
        this.activity.onSetConfirmed(dialog, position, view);
    }
}
