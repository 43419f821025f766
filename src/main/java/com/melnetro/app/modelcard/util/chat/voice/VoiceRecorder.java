/*
 * Call start to open the microphone and get the new file's path, then stop to keep the recording
 * or cancel to discard it; both go through release, which frees the MediaRecorder. While
 * recording, levelTick posts itself on the handler to report levels. VoiceRecorderManager is
 * pointed at this recorder on start and disabled on release.
 */
package com.melnetro.app.modelcard.util.chat.voice;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;
import java.io.IOException;

/**
 * Records a voice message (AMR) into the app's cache folder. While recording, the handler gets the
 * microphone level, 0 to 13, as the message's what, about ten times a second.
 */
public class VoiceRecorder {
    private final Handler handler;
    private MediaRecorder mediaRecorder;
    private File file;
    private long startTime;
    private boolean recording;

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    public String start(Context context) throws IOException {
        // Starting again while recording discards the earlier recording and deletes its file.
        if (recording) {
            cancel();
        }
        // The millisecond timestamp gives each recording its own file name.
        file = new File(context.getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
        mediaRecorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, output format, encoder, output file,
            // prepare, start.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            mediaRecorder.release();
            mediaRecorder = null;
            throw e;
        }
        recording = true;
        startTime = System.currentTimeMillis();
        VoiceRecorderManager.recorder = this;
        VoiceRecorderManager.enabled = true;
        // The first level report runs on the handler's thread, then repeats every 100 ms.
        handler.post(levelTick);
        return file.getAbsolutePath();
    }

    private final Runnable levelTick = new Runnable() {
        @Override
        public void run() {
            // Once recording is false the tick stops rescheduling itself.
            if (recording) {
                // getMaxAmplitude gives the peak since the last call, 0 to 32767; 16384 scales to
                // 6, and the full 32767 to 13.
                handler.sendEmptyMessage(Math.min(13, mediaRecorder.getMaxAmplitude() * 13 / 0x7FFF));
                handler.postDelayed(this, 100);
            }
        }
    };

    /** Stops and returns the length in seconds; a recording under a second is dropped and gives 0. */
    public int stop() {
        // Without a recording, returns 0 and leaves any file alone.
        if (!recording) {
            return 0;
        }
        release();
        // Seconds are truncated: 1.9 s gives 1, 0.8 s gives 0 and deletes the file.
        int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
        if (seconds < 1) {
            file.delete();
        }
        return seconds;
    }

    public void cancel() {
        if (recording) {
            release();
            file.delete();
        }
    }

    private void release() {
        // Cleared first, so the next level tick stops and the manager no longer reports a
        // recording.
        recording = false;
        VoiceRecorderManager.enabled = false;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException ignored) {
            // stopped right after start: nothing was recorded
        }
        mediaRecorder.release();
        mediaRecorder = null;
    }

    public boolean isRecording() {
        return recording;
    }

    public String getFilePath() {
        // Null before the first start; after stop or cancel it still names the last file, even if
        // that file was deleted.
        return file == null ? null : file.getAbsolutePath();
    }

    public String getFileName() {
        return file == null ? null : file.getName();
    }
}
