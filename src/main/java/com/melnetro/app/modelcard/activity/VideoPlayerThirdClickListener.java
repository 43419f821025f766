/*
 * Forwards each click on its view to the VideoPlayerActivity share method invoked in onClick,
 * passing the clicked view.
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;

final class VideoPlayerThirdClickListener implements View.OnClickListener {

    private final VideoPlayerActivity activity;

    private VideoPlayerThirdClickListener(VideoPlayerActivity activity) {

        this.activity = activity;
    }

    /**
     * The constructor is private, so this factory is the way to get one, typed as an
     * OnClickListener.
     */
    public static View.OnClickListener create(VideoPlayerActivity activity) {
        return new VideoPlayerThirdClickListener(activity);
    }

    @Override
    public void onClick(View v) {

        activity.shareToMoments(v);
    }
}
