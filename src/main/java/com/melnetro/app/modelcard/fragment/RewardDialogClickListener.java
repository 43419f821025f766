/*
 * Click listener for a reward dialog that, on click, calls
 * LiveViewerRewardFragment.onDialogConfirm with the Dialog, the EditText and the clicked View.
 */
package com.melnetro.app.modelcard.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

final class RewardDialogClickListener implements View.OnClickListener {
    private final LiveViewerRewardFragment fragment;
    /**
     * Captured at creation, so the confirm handler works on the same dialog the listener was built
     * for.
     */
    private final Dialog dialog;
    /**
     * The text is not read here; onDialogConfirm reads it when the click arrives, so it gets the
     * value present at click time.
     */
    private final EditText editText;

    private RewardDialogClickListener(LiveViewerRewardFragment fragment, Dialog dialog, EditText text) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.editText = text;
    }

    /**
     * Each call binds one fragment, dialog and text field together in a new listener.
     */
    public static View.OnClickListener create(LiveViewerRewardFragment fragment, Dialog dialog, EditText text) {
        return new RewardDialogClickListener(fragment, dialog, text);
    }

    @Override
    public void onClick(View view) {
        fragment.onDialogConfirm(dialog, editText, view);
    }
}
