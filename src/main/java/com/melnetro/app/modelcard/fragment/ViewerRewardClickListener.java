/*
 * Handles a click by passing the dialog captured at creation, together with the clicked view, to
 * the viewer reward fragment's static dismissDialog helper.
 */
package com.melnetro.app.modelcard.fragment;

import android.app.Dialog;
import android.view.View;

final class ViewerRewardClickListener implements View.OnClickListener {
    private final Dialog dialog;

    public static View.OnClickListener create(final Dialog dialog) {
        return new ViewerRewardClickListener(dialog);
    }

    private ViewerRewardClickListener(final Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        LiveViewerRewardFragment.dismissDialog(dialog, v);
    }
}
