// Stand-in for Qiniu streaming's StreamStatusCallback (bitrate and fps reports).
package com.qiniu.pili.droid.streaming;

public interface StreamStatusCallback {
    void notifyStreamStatusChanged(StreamingProfile.StreamStatus status);
}
