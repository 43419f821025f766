// Stand-in for Qiniu streaming's StreamingProfile: the publish settings, taken and not used (the
// stand-in pushes no stream).
package com.qiniu.pili.droid.streaming;

import com.qiniu.android.dns.DnsManager;

import org.json.JSONObject;

public class StreamingProfile {
    public StreamingProfile setStream(Stream stream) { return this; }
    public StreamingProfile setAdaptiveBitrateEnable(boolean enable) { return this; }
    public StreamingProfile setVideoQuality(int quality) { return this; }
    public StreamingProfile setEncodingSizeLevel(int level) { return this; }
    public StreamingProfile setEncoderRCMode(EncoderRCModes mode) { return this; }
    public StreamingProfile setDnsManager(DnsManager manager) { return this; }
    public StreamingProfile setStreamStatusConfig(StreamStatusConfig config) { return this; }
    public StreamingProfile setSendingBufferProfile(SendingBufferProfile profile) { return this; }

    public enum EncoderRCModes {
        QUALITY_PRIORITY
    }

    /** The publish target, as the server describes it. */
    public static class Stream {
        /**
         * The JSON is ignored here, while the real Stream reads the publish target from it.
         */
        public Stream(JSONObject json) {
        }
    }

    public static class StreamStatusConfig {
        public StreamStatusConfig(int intervalSeconds) {
        }
    }

    public static class SendingBufferProfile {
        public SendingBufferProfile(float low, float high, float durationLimit, long lowThresholdTimeout) {
        }
    }

    public static class StreamStatus {
        public int totalAVBitrate;
        public int audioFps;
        public int videoFps;
    }
}
