// Stand-in for Qiniu streaming's CameraStreamingSetting. The camera queries ask Android's camera
// list (android.hardware.Camera), so they report the cameras this machine has.
package com.qiniu.pili.droid.streaming;

import android.hardware.Camera;

public class CameraStreamingSetting {
    public enum CAMERA_FACING_ID {
        CAMERA_FACING_BACK, CAMERA_FACING_FRONT, CAMERA_FACING_3RD
    }

    public enum PREVIEW_SIZE_LEVEL {
        MEDIUM
    }

    public enum PREVIEW_SIZE_RATIO {
        RATIO_16_9
    }

    public enum VIDEO_FILTER_TYPE {
        VIDEO_FILTER_NONE, VIDEO_FILTER_BEAUTY
    }

    public static class FaceBeautySetting {
        public float beautyLevel;
        public float whiten;
        public float redden;

        public FaceBeautySetting(float beautyLevel, float whiten, float redden) {
            this.beautyLevel = beautyLevel;
            this.whiten = whiten;
            this.redden = redden;
        }
    }

    private FaceBeautySetting faceBeauty;

    public static int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    /** True when a camera of that facing exists; there is never a third one. */
    public static boolean hasCameraFacing(CAMERA_FACING_ID id) {
        if (id == CAMERA_FACING_ID.CAMERA_FACING_3RD) {
            return false;
        }
        int wanted = id == CAMERA_FACING_ID.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each of these setters except setFaceBeautySetting ignores its argument and returns this,
     * while the real setting keeps the value for the manager's prepare.
     */
    public CameraStreamingSetting setCameraId(int id) { return this; }
    public CameraStreamingSetting setContinuousFocusModeEnabled(boolean enabled) { return this; }
    public CameraStreamingSetting setRecordingHint(boolean hint) { return this; }
    public CameraStreamingSetting setCameraFacingId(CAMERA_FACING_ID id) { return this; }
    public CameraStreamingSetting setBuiltInFaceBeautyEnabled(boolean enabled) { return this; }
    public CameraStreamingSetting setResetTouchFocusDelayInMs(int delay) { return this; }
    public CameraStreamingSetting setCameraPrvSizeLevel(PREVIEW_SIZE_LEVEL level) { return this; }
    public CameraStreamingSetting setCameraPrvSizeRatio(PREVIEW_SIZE_RATIO ratio) { return this; }
    public CameraStreamingSetting setFaceBeautySetting(FaceBeautySetting setting) { faceBeauty = setting; return this; }
    public CameraStreamingSetting setVideoFilter(VIDEO_FILTER_TYPE type) { return this; }

    public FaceBeautySetting getFaceBeautySetting() {
        return faceBeauty;
    }
}
