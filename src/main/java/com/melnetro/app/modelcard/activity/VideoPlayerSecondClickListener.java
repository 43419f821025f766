/*
 * Forwards each click on its view to the VideoPlayerActivity share method called in onClick,
 * passing along the clicked view.
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;

final class VideoPlayerSecondClickListener implements View.OnClickListener {

    private final VideoPlayerActivity activity;

    private VideoPlayerSecondClickListener(VideoPlayerActivity activity) {

        this.activity = activity;
    }

    /**
     * The constructor is private, so this factory is how an instance is obtained, typed as an
     * OnClickListener.
     */
    public static View.OnClickListener create(VideoPlayerActivity activity) {
        return new VideoPlayerSecondClickListener(activity);
    }

    @Override
    public void onClick(View v) {

        activity.shareToWeChat(v);
    }
}
