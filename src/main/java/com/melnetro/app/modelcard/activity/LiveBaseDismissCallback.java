package com.melnetro.app.modelcard.activity;

import com.bravinix.library.uicomp.widget.dialog.CommonDialog;

/**
 * Dialog dismiss listener that forwards to the activity's own onDismiss.
 */
final class LiveBaseDismissCallback implements CommonDialog.OnDismissListener {
    private final LiveBaseActivity activity;

    private LiveBaseDismissCallback(LiveBaseActivity activity) {
        this.activity = activity;
    }

    public static CommonDialog.OnDismissListener create(LiveBaseActivity activity) {
        return new LiveBaseDismissCallback(activity);
    }

    @Override
    public void onDismiss() {
        activity.onDismiss();
    }
}
