package com.melnetro.app.modelcard.activity;

import android.view.View;

/**
 * Click listener bound to a PhotoDetailActivity: each click calls shareToWechat with the clicked
 * view, so changing the click behaviour means changing that activity method.
 */
final class PhotoDetailTapListener implements View.OnClickListener {
    private final PhotoDetailActivity activity;

    private PhotoDetailTapListener(PhotoDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PhotoDetailActivity activity) {
        return new PhotoDetailTapListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.shareToWechat(view);
    }
}
