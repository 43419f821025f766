// Stand-in for the EaseMob IM SDK 2.x voice recorder: records AMR from the microphone with
// MediaRecorder into PathUtil's voice folder and sends the level (0..13) to the handler as it goes.
package com.easemob.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;
import java.io.IOException;

public class VoiceRecorder {
    /** stopRecoding's answer when nothing was recorded (no microphone permission). */
    static final int NO_RECORDING = -1011;
    private final Handler handler;
    private MediaRecorder recorder;
    private File file;
    private long startTime;

    private final Runnable level = new Runnable() {
        @Override
        public void run() {
            MediaRecorder r = recorder;
            if (r == null)
                return;
            int amplitude = 0;
            try {
                amplitude = r.getMaxAmplitude();
            } catch (RuntimeException ignored) {
            }
            handler.sendEmptyMessage(Math.min(13, amplitude * 13 / 32767));
            handler.postDelayed(this, 100);
        }
    };

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    /** Starts recording into dir (PathUtil's voice folder when null); returns the file's path. */
    public String startRecording(String dir, String username, Context context) throws IOException {
        discardRecording();
        startTime = System.currentTimeMillis();
        file = new File(dir != null ? new File(dir) : PathUtil.getInstance().getVoicePath(), getVoiceFileName(username));
        file.getParentFile().mkdirs();
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(file.getAbsolutePath());
        recorder.prepare();
        recorder.start();
        handler.post(level);
        return file.getAbsolutePath();
    }

    /** Stops; returns the length in whole seconds, or -1011 when no sound was recorded. */
    public int stopRecoding() {
        stop();
        if (file == null || file.length() == 0) {
            discardRecording();
            return NO_RECORDING;
        }
        int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
        if (seconds == 0)
            discardRecording();
        return seconds;
    }

    public void discardRecording() {
        stop();
        if (file != null)
            file.delete();
        file = null;
    }

    public boolean isRecording() {
        return recorder != null;
    }

    public String getVoiceFilePath() {
        return file == null ? null : file.getAbsolutePath();
    }

    public String getVoiceFileName(String username) {
        return username + startTime + ".amr";
    }

    private void stop() {
        MediaRecorder r = recorder;
        recorder = null;
        handler.removeCallbacks(level);
        if (r != null) {
            try {
                r.stop();
            } catch (RuntimeException ignored) {
            }
            r.release();
        }
    }
}
