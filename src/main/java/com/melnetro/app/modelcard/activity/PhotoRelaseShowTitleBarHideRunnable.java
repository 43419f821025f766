package com.melnetro.app.modelcard.activity;

/**
 * Captures a PhotoRelaseShowActivity$2 instance and calls hideTitleBar on it on the thread that
 * runs this.
 */
final class PhotoRelaseShowTitleBarHideRunnable implements Runnable {
    private final PhotoRelaseShowActivity$2 activity;

    private PhotoRelaseShowTitleBarHideRunnable(PhotoRelaseShowActivity$2 activity) {
        this.activity = activity;
    }

    public static Runnable create(PhotoRelaseShowActivity$2 activity) {
        return new PhotoRelaseShowTitleBarHideRunnable(activity);
    }

    @Override
    public void run() {
        activity.hideTitleBar();
    }
}
