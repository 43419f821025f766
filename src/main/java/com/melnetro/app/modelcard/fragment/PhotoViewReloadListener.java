package com.melnetro.app.modelcard.fragment;

import com.bravinix.library.uicomp.widget.dialog.DialogBuilder;

/**
 * Dialog button listener whose press calls the fragment's openGoldRecharge. It reloads nothing
 * itself.
 */
final class PhotoViewReloadListener implements DialogBuilder.OnButtonClickListener {
    private final PhotoViewFragment fragment;

    private PhotoViewReloadListener(PhotoViewFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogBuilder.OnButtonClickListener create(PhotoViewFragment fragment) {
        return new PhotoViewReloadListener(fragment);
    }

    @Override
    public void onButtonClick() {
        fragment.openGoldRecharge();
    }
}
