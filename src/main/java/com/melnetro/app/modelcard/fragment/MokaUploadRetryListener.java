/*
 * MokaDialogBuilder button listener that calls dismissUploadTip on the MokaUploadFragment it was
 * created with.
 */
package com.melnetro.app.modelcard.fragment;

import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;

final class MokaUploadRetryListener implements MokaDialogBuilder.ButtonClickListener {
    private final MokaUploadFragment fragment;

    private MokaUploadRetryListener(MokaUploadFragment fragment) {
        this.fragment = fragment;
    }

    public static MokaDialogBuilder.ButtonClickListener create(MokaUploadFragment fragment) {
        return new MokaUploadRetryListener(fragment);
    }

    @Override
    public void onButtonClick() {
        // The dialog passes no arguments, so everything that follows the click is decided inside
        // dismissUploadTip.
        fragment.dismissUploadTip();
    }
}
