/*
 * Forwards each click on its view to VideoPlayerActivity.reportVideo, passing the view that was
 * clicked.
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;

final class VideoPlayerSixthClickListener implements View.OnClickListener {

    private final VideoPlayerActivity activity;

    private VideoPlayerSixthClickListener(VideoPlayerActivity activity) {

        this.activity = activity;
    }

    /**
     * The constructor is private, so instances come from this factory, typed as a plain
     * OnClickListener.
     */
    public static View.OnClickListener create(VideoPlayerActivity activity) {
        return new VideoPlayerSixthClickListener(activity);
    }

    @Override
    public void onClick(View v) {

        activity.reportVideo(v);
    }
}
