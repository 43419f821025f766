/*
 * Drives one MediaPlayer at a time: play releases any old player, builds a new one and prepares it
 * asynchronously; onPrepared then starts playback and a main-thread task that moves the SeekBar
 * every half second. The surface callbacks attach the display only when it exists, so play may
 * come before or after the surface is created. Listener calls report buffering, preparation,
 * progress, completion and errors; stop or a new play tears the player down.
 */
package com.melnetro.app.modelcard.util.videoutils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.SeekBar;

/**
 * Plays one video file or URL on a SurfaceView with Android's MediaPlayer, moving the SeekBar
 * with the position and telling its listener of each state.
 */
public class VideoPlayer implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

    public interface PlayerListener {
        void onSurfaceReady();

        void onCompletion();

        void onBufferingStart();

        void onBufferingEnd();

        void onPrepared(boolean isPrepared);

        void onProgress(int position);

        void onVideoInvalid();

        void onPlayError();
    }

    /**
     * Milliseconds between progress updates.
     */
    private static final int PROGRESS_INTERVAL = 500;

    public MediaPlayer mediaPlayer;
    private final SeekBar seekBar;
    private final PlayerListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SurfaceHolder holder;
    private boolean prepared;

    /**
     * Runs on the main looper and reposts itself only while playing, so it stops on its own after
     * pause or completion.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && prepared) {
                int position = mediaPlayer.getCurrentPosition();
                int duration = mediaPlayer.getDuration();
                if (duration > 0) {
                    // Scales the position to the SeekBar's range: 30000 ms of 120000 with max 100
                    // gives 25; the long cast keeps position times max from overflowing int.
                    seekBar.setProgress((int) ((long) position * seekBar.getMax() / duration));
                }
                listener.onProgress(position);
                if (mediaPlayer.isPlaying()) {
                    handler.postDelayed(this, PROGRESS_INTERVAL);
                }
            }
        }
    };

    public VideoPlayer(SurfaceView surfaceView, SeekBar seekBar, PlayerListener listener) {
        this.seekBar = seekBar;
        this.listener = listener;
        surfaceView.getHolder().addCallback(this);
    }

    /** Starts path (a file or a URL) from the beginning. */
    public void play(String path) {
        // An empty or null path leaves the current player untouched and only reports the video as
        // invalid.
        if (TextUtils.isEmpty(path)) {
            listener.onVideoInvalid();
            return;
        }
        // Releasing first removes the old player's progress task and the player itself before the
        // new one is built.
        release();
        prepared = false;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        try {
            // Without a surface yet, surfaceCreated attaches the display later.
            if (holder != null) {
                mediaPlayer.setDisplay(holder);
            }
            mediaPlayer.setDataSource(path);
            listener.onBufferingStart();
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Any failure while setting the display or data source is reported as a play error,
            // and preparation is not started.
            listener.onPlayError();
        }
    }

    public void pause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            handler.removeCallbacks(progressTask);
        }
    }

    public void resume() {
        if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            handler.post(progressTask);
        }
    }

    public void stop() {
        release();
    }

    private void release() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            try {
                // stop is only called after preparation, and an IllegalStateException from it is
                // ignored so that release still runs.
                if (prepared) {
                    mediaPlayer.stop();
                }
            } catch (IllegalStateException ignored) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        } else {
            // With no player yet, the listener learns that the surface is ready and may now call
            // play.
            listener.onSurfaceReady();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        holder = null;
        // Losing the surface pauses playback; the player itself is kept.
        pause();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        listener.onBufferingEnd();
        listener.onPrepared(true);
        // Playback starts as soon as preparation ends; callers do not need resume for the first
        // start.
        mp.start();
        handler.post(progressTask);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.removeCallbacks(progressTask);
        listener.onCompletion();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        handler.removeCallbacks(progressTask);
        prepared = false;
        listener.onPlayError();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            listener.onBufferingStart();
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            listener.onBufferingEnd();
        }
        return false;
    }
}
