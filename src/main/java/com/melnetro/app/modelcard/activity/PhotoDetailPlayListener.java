/*
 * Click listener bound to a PhotoDetailActivity: each click calls shareToWeibo with the clicked
 * view and leaves all behaviour to that activity method.
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;

final class PhotoDetailPlayListener implements View.OnClickListener {
    private final PhotoDetailActivity activity;

    private PhotoDetailPlayListener(PhotoDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PhotoDetailActivity activity) {
        return new PhotoDetailPlayListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.shareToWeibo(view);
    }
}
