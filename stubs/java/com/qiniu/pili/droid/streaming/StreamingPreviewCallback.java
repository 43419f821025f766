// Stand-in for Qiniu streaming's StreamingPreviewCallback (camera frames; the stand-in has none).
package com.qiniu.pili.droid.streaming;

public interface StreamingPreviewCallback {
    boolean onPreviewFrame(byte[] data, int width, int height, int rotation, int format, long timestamp);
}
