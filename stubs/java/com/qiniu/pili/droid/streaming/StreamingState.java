// Stand-in for Qiniu streaming's StreamingState (what StreamingStateChangedListener is told).
package com.qiniu.pili.droid.streaming;

public enum StreamingState {
    READY, STREAMING, SHUTDOWN, IOERROR, OPEN_CAMERA_FAIL, CAMERA_SWITCHED
}
