/*
 * Forwards each click on its view to the VideoPlayerActivity share method invoked in onClick,
 * passing the clicked view.
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;

final class VideoPlayerFourthClickListener implements View.OnClickListener {

    private final VideoPlayerActivity activity;

    private VideoPlayerFourthClickListener(VideoPlayerActivity activity) {

        this.activity = activity;
    }

    /**
     * The constructor is private, so instances come from this factory, typed as a plain
     * OnClickListener.
     */
    public static View.OnClickListener create(VideoPlayerActivity activity) {
        return new VideoPlayerFourthClickListener(activity);
    }

    @Override
    public void onClick(View v) {

        activity.shareToWeibo(v);
    }
}
