/*
 * Click listener that captures a PowerManageActivity, a values array and a Dialog, and passes them
 * with the clicked view to onPrivatePhoneConfirm.
 */
package com.melnetro.app.modelcard.activity;

import android.app.Dialog;
import android.view.View;

final class PowerManageOptionClickListener implements View.OnClickListener {
    private final PowerManageActivity activity;
    /**
     * The array is held by reference, so changes made to it after create are seen when the click
     * happens.
     */
    private final String[] values;
    private final Dialog dialog;

    private PowerManageOptionClickListener(PowerManageActivity activity, String[] values, Dialog dialog) {
        this.activity = activity;
        this.values = values;
        this.dialog = dialog;
    }

    public static View.OnClickListener create(PowerManageActivity activity, String[] values, Dialog dialog) {
        return new PowerManageOptionClickListener(activity, values, dialog);
    }

    @Override
    public void onClick(View view) {
        activity.onPrivatePhoneConfirm(values, dialog, view);
    }
}
