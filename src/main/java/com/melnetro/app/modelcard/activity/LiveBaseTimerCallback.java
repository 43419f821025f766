/*
 * RxJava action that, for each emitted Long, calls LiveBaseActivity.dismissAndFinish with the
 * dialog builder captured at creation and the emitted value.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;

import rx.functions.Action1;

final class LiveBaseTimerCallback implements Action1<Long> {
    private final LiveBaseActivity activity;
    /**
     * Captured when the timer is set up, so the dialog the timer dismisses is always the one built
     * at that point.
     */
    private final MokaDialogBuilder dialog;

    private LiveBaseTimerCallback(LiveBaseActivity activity, MokaDialogBuilder dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public static Action1<Long> create(LiveBaseActivity activity, MokaDialogBuilder dialog) {
        return new LiveBaseTimerCallback(activity, dialog);
    }

    @Override
    public void call(Long time) {
        activity.dismissAndFinish(dialog, time);
    }
}
