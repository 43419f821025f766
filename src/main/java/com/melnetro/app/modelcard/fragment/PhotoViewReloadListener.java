/*
 * MokaDialogBuilder button listener that calls openGoldRecharge on the PhotoViewFragment it was
 * created with.
 */
package com.melnetro.app.modelcard.fragment;

import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;

final class PhotoViewReloadListener implements MokaDialogBuilder.ButtonClickListener {
    private final PhotoViewFragment fragment;

    private PhotoViewReloadListener(PhotoViewFragment fragment) {
        this.fragment = fragment;
    }

    public static MokaDialogBuilder.ButtonClickListener create(PhotoViewFragment fragment) {
        return new PhotoViewReloadListener(fragment);
    }

    @Override
    public void onButtonClick() {
        // The button click carries no arguments; the fragment decides everything that follows.
        fragment.openGoldRecharge();
    }
}
