/*
 * Forwards each click on its view to the VideoPlayerActivity share method called in onClick,
 * passing the clicked view.
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;

final class VideoPlayerFirstClickListener implements View.OnClickListener {

    private final VideoPlayerActivity activity;

    private VideoPlayerFirstClickListener(VideoPlayerActivity activity) {

        this.activity = activity;
    }

    /**
     * The constructor is private, so this factory is the way to get an instance, typed as an
     * OnClickListener.
     */
    public static View.OnClickListener create(VideoPlayerActivity activity) {
        return new VideoPlayerFirstClickListener(activity);
    }

    @Override
    public void onClick(View v) {

        activity.shareToQQ(v);
    }
}
