package com.melnetro.app.modelcard.util;

import android.media.MediaPlayer;

/** Plays one voice clip at a time (a file path or URL); the listener hears when it has played. */
public class AudioPlayer {
    private static MediaPlayer player;

    public interface PlaybackCompleteListener {
        void onComplete();
    }

    public static void play(String source, final PlaybackCompleteListener listener) {
        stop();
        final MediaPlayer current = new MediaPlayer();
        player = current;
        current.setOnPreparedListener(MediaPlayer::start);
        current.setOnCompletionListener(mp -> {
            if (player == current)
                stop();
            listener.onComplete();
        });
        try {
            current.setDataSource(source);
            current.prepareAsync();
        } catch (Exception e) {
            stop();
            listener.onComplete();
        }
    }

    public static void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
