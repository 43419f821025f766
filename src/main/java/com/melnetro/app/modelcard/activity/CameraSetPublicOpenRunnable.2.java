package com.melnetro.app.modelcard.activity;

/**
 * Wraps CameraSetPublicActivity$2.execute as a Runnable so it can be run later.
 */
final class CameraSetPublicOpenRunnable implements Runnable {
    private final CameraSetPublicActivity$2 activity;

    private CameraSetPublicOpenRunnable(CameraSetPublicActivity$2 activity) {
        this.activity = activity;
    }

    public static Runnable create(CameraSetPublicActivity$2 activity) {
        return new CameraSetPublicOpenRunnable(activity);
    }

    @Override
    public void run() {
        activity.execute();
    }
}
