package com.melnetro.app.modelcard.activity;

import android.view.View;

/**
 * Click listener bound to a PhotoDetailActivity that holds no state beyond the activity reference:
 * each click passes the clicked view to onDeleteClick.
 */
final class PhotoDetailViewClickListener implements View.OnClickListener {
    private final PhotoDetailActivity activity;

    private PhotoDetailViewClickListener(PhotoDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PhotoDetailActivity activity) {
        return new PhotoDetailViewClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onDeleteClick(view);
    }
}
