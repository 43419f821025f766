/*
 * Routes MediaPlayer info events, with their what and extra codes, to the static
 * PhotoAdapter.onVideoInfo along with the PhotoViewHolder bound at creation.
 */
package com.melnetro.app.modelcard.activity;

import android.media.MediaPlayer;

final class CameraSetPlayerInfoListener implements MediaPlayer.OnInfoListener {
    private final CameraSetActivity.PhotoViewHolder listener;

    private CameraSetPlayerInfoListener(CameraSetActivity.PhotoViewHolder listener) {
        this.listener = listener;
    }

    public static MediaPlayer.OnInfoListener create(CameraSetActivity.PhotoViewHolder listener) {
        return new CameraSetPlayerInfoListener(listener);
    }

    /**
     * The adapter's boolean is returned as is; the MediaPlayer contract treats true as meaning the
     * info was handled.
     */
    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        return CameraSetActivity.PhotoAdapter.onVideoInfo(listener, mediaPlayer, what, extra);
    }
}
