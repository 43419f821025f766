// Stand-in for Qiniu streaming's MediaStreamingManager (camera capture and RTMP push). It captures
// and pushes nothing: it tells the state listener what the code waits for, on the main thread.
// resume() reports READY when Android lists a camera and OPEN_CAMERA_FAIL when it lists none.
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

public class MediaStreamingManager {
    private final Handler main = new Handler(Looper.getMainLooper());
    private StreamingStateChangedListener stateListener;
    private boolean ready;
    private boolean streaming;

    public MediaStreamingManager(Context context, AspectFrameLayout layout, GLSurfaceView preview, AVCodecType type) {
    }

    /**
     * Returns true without reading any of the settings, which the real prepare applies to the
     * camera and encoder.
     */
    public boolean prepare(CameraStreamingSetting camera, MicrophoneStreamingSetting microphone, Object watermark,
                           StreamingProfile profile) {
        return true;
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        stateListener = listener;
    }

    public void setSurfaceTextureCallback(SurfaceTextureCallback callback) {
    }

    /**
     * The session listener is dropped, so none of its callbacks ever run here.
     */
    public void setStreamingSessionListener(StreamingSessionListener listener) {
    }

    public void setStreamStatusCallback(StreamStatusCallback callback) {
    }

    public void setStreamingPreviewCallback(StreamingPreviewCallback callback) {
    }

    public void setFocusAreaIndicator(ViewGroup indicatorLayout, View indicator) {
    }

    public void setNativeLoggingEnabled(boolean enabled) {
    }

    public void mute(boolean mute) {
    }

    public void updateFaceBeautySetting(CameraStreamingSetting.FaceBeautySetting setting) {
    }

    public void setVideoFilterType(CameraStreamingSetting.VIDEO_FILTER_TYPE type) {
    }

    public void updateEncodingType(AVCodecType type) {
    }

    public boolean resume() {
        ready = CameraStreamingSetting.getNumberOfCameras() > 0;
        notifyState(ready ? StreamingState.READY : StreamingState.OPEN_CAMERA_FAIL, null);
        return ready;
    }

    public void pause() {
        ready = false;
        streaming = false;
    }

    public void destroy() {
        pause();
    }

    public boolean startStreaming() {
        if (!ready) {
            return false;
        }
        streaming = true;
        notifyState(StreamingState.STREAMING, null);
        return true;
    }

    public boolean stopStreaming() {
        if (streaming) {
            streaming = false;
            notifyState(StreamingState.SHUTDOWN, null);
        }
        return true;
    }

    public boolean switchCamera(CameraStreamingSetting.CAMERA_FACING_ID id) {
        notifyState(StreamingState.CAMERA_SWITCHED, id.ordinal());
        return true;
    }

    /**
     * Fixed to false and 0 here, while the real manager reports the open camera's zoom support and
     * range.
     */
    public boolean isZoomSupported() {
        return false;
    }

    public int getMaxZoom() {
        return 0;
    }

    public void setZoomValue(int value) {
    }

    private void notifyState(final StreamingState state, final Object extra) {
        final StreamingStateChangedListener listener = stateListener;
        if (listener != null) {
            main.post(() -> listener.onStateChanged(state, extra));
        }
    }
}
