/*
 * On each click, calls the static ShowPickPhotoDialogActivity.onChoosePhotoClick with the stored
 * activity and the view that was clicked.
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;

final class ShowPickPhotoDialogSecondClickListener implements View.OnClickListener {

    private final ShowPickPhotoDialogActivity activity;

    private ShowPickPhotoDialogSecondClickListener(ShowPickPhotoDialogActivity activity) {

        this.activity = activity;
    }

    public static View.OnClickListener create(ShowPickPhotoDialogActivity activity) {

        return new ShowPickPhotoDialogSecondClickListener(activity);
    }

    @Override
    public void onClick(View v) {

        // Because the handler is static, the stored activity has to be supplied explicitly as its
        // first argument.
        ShowPickPhotoDialogActivity.onChoosePhotoClick(activity, v);
    }
}
