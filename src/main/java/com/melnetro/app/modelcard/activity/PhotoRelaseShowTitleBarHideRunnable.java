package com.melnetro.app.modelcard.activity;

/**
 * Captures a PhotoRelaseShowActivity instance and calls hideTitleBar on it on the thread that
 * runs this.
 */
final class PhotoRelaseShowTitleBarHideRunnable implements Runnable {
    private final PhotoRelaseShowActivity activity;

    private PhotoRelaseShowTitleBarHideRunnable(PhotoRelaseShowActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(PhotoRelaseShowActivity activity) {
        return new PhotoRelaseShowTitleBarHideRunnable(activity);
    }

    @Override
    public void run() {
        activity.hideTitleBar();
    }
}
