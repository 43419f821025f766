/*
 * Dismiss listener for a MokaDialogBuilder dialog. When the dialog is dismissed, it calls
 * LiveBaseActivity.onDismiss and passes no arguments.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;

final class LiveBaseDismissCallback implements MokaDialogBuilder.OnDismissListener {
    private final LiveBaseActivity activity;

    private LiveBaseDismissCallback(LiveBaseActivity activity) {
        this.activity = activity;
    }

    public static MokaDialogBuilder.OnDismissListener create(LiveBaseActivity activity) {
        return new LiveBaseDismissCallback(activity);
    }

    @Override
    public void onDismiss() {
        activity.onDismiss();
    }
}
