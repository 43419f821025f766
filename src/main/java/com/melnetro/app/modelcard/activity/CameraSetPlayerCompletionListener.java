/*
 * Routes MediaPlayer completion events to the static
 * CameraSetActivity.PhotoAdapter.onVideoCompletion, pairing each event with the PhotoViewHolder
 * bound at creation.
 */
package com.melnetro.app.modelcard.activity;

import android.media.MediaPlayer;

final class CameraSetPlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    /**
     * The holder travels with every completion event, and the MediaPlayer argument is passed
     * through as given.
     */
    private final CameraSetActivity.PhotoViewHolder listener;

    private CameraSetPlayerCompletionListener(CameraSetActivity.PhotoViewHolder listener) {
        this.listener = listener;
    }

    public static MediaPlayer.OnCompletionListener create(CameraSetActivity.PhotoViewHolder listener) {
        return new CameraSetPlayerCompletionListener(listener);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        CameraSetActivity.PhotoAdapter.onVideoCompletion(listener, mediaPlayer);
    }
}
