package com.melnetro.app.modelcard.util.chat.voice;

/**
 * The recorder that holds the microphone now: enabled while it records, so a new recording can
 * cancel it first.
 */
public class VoiceRecorderManager {
    public static boolean enabled;
    public static VoiceRecorder recorder;
}
