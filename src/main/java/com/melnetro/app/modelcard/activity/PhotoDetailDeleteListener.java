/*
 * Click listener bound to a PhotoDetailActivity: each click calls shareToQq with the clicked view,
 * so that activity method alone decides what the click does.
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;

final class PhotoDetailDeleteListener implements View.OnClickListener {
    private final PhotoDetailActivity activity;

    private PhotoDetailDeleteListener(PhotoDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PhotoDetailActivity activity) {
        return new PhotoDetailDeleteListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.shareToQq(view);
    }
}
