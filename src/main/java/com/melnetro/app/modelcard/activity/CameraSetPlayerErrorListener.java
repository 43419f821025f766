/*
 * Routes MediaPlayer errors to the static PhotoAdapter.onVideoError with the bound
 * PhotoViewHolder, and returns that method's boolean unchanged.
 */
package com.melnetro.app.modelcard.activity;

import android.media.MediaPlayer;

final class CameraSetPlayerErrorListener implements MediaPlayer.OnErrorListener {
    private final CameraSetActivity.PhotoViewHolder listener;

    private CameraSetPlayerErrorListener(CameraSetActivity.PhotoViewHolder listener) {
        this.listener = listener;
    }

    public static MediaPlayer.OnErrorListener create(CameraSetActivity.PhotoViewHolder listener) {
        return new CameraSetPlayerErrorListener(listener);
    }

    /**
     * Under the MediaPlayer contract, returning false makes the player also call any registered
     * OnCompletionListener, so this value decides whether completion handling follows the error.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        return CameraSetActivity.PhotoAdapter.onVideoError(listener, mediaPlayer, what, extra);
    }
}
