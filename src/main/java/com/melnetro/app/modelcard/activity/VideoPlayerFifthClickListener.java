/*
 * Forwards each click on its view to VideoPlayerActivity.deleteVideo, passing the clicked view as
 * the argument.
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;

final class VideoPlayerFifthClickListener implements View.OnClickListener {

    private final VideoPlayerActivity activity;

    private VideoPlayerFifthClickListener(VideoPlayerActivity activity) {

        this.activity = activity;
    }

    /**
     * The constructor is private, so instances come from this factory, typed as an
     * OnClickListener.
     */
    public static View.OnClickListener create(VideoPlayerActivity activity) {
        return new VideoPlayerFifthClickListener(activity);
    }

    @Override
    public void onClick(View v) {

        activity.deleteVideo(v);
    }
}
