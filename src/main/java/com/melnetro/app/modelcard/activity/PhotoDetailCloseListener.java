/*
 * Click listener bound to a PhotoDetailActivity that holds no other state: each click on the view
 * it is attached to calls shareToWechatSession with the clicked view.
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;

final class PhotoDetailCloseListener implements View.OnClickListener {
    private final PhotoDetailActivity activity;

    private PhotoDetailCloseListener(PhotoDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PhotoDetailActivity activity) {
        return new PhotoDetailCloseListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.shareToWechatSession(view);
    }
}
