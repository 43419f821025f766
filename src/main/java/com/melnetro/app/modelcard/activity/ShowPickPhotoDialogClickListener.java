/*
 * On each click, calls the static ShowPickPhotoDialogActivity.onTakePhotoClick with the stored
 * activity and the clicked view.
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;

final class ShowPickPhotoDialogClickListener implements View.OnClickListener {

    private final ShowPickPhotoDialogActivity activity;

    private ShowPickPhotoDialogClickListener(ShowPickPhotoDialogActivity activity) {

        this.activity = activity;
    }

    public static View.OnClickListener create(ShowPickPhotoDialogActivity activity) {
        return new ShowPickPhotoDialogClickListener(activity);
    }

    @Override
    public void onClick(View view) {

        // The target method is static, so the activity is passed as an argument rather than used
        // as the receiver.
        ShowPickPhotoDialogActivity.onTakePhotoClick(activity, view);
    }
}
