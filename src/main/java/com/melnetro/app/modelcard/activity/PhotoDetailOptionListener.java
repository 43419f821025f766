/*
 * Click listener bound to a PhotoDetailActivity that holds only the activity: each click on its
 * view calls onReportClick with the clicked view.
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;

final class PhotoDetailOptionListener implements View.OnClickListener {
    private final PhotoDetailActivity activity;

    private PhotoDetailOptionListener(PhotoDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PhotoDetailActivity activity) {
        return new PhotoDetailOptionListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onReportClick(view);
    }
}
