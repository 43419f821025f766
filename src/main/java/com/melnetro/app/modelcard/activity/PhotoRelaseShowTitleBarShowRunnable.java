package com.melnetro.app.modelcard.activity;

/**
 * Captures a PhotoRelaseShowActivity$1 instance and calls showTitleBar on it on whichever thread
 * runs this.
 */
final class PhotoRelaseShowTitleBarShowRunnable implements Runnable {
    private final PhotoRelaseShowActivity$1 activity;

    private PhotoRelaseShowTitleBarShowRunnable(PhotoRelaseShowActivity$1 activity) {
        this.activity = activity;
    }

    public static Runnable create(PhotoRelaseShowActivity$1 activity) {
        return new PhotoRelaseShowTitleBarShowRunnable(activity);
    }

    @Override
    public void run() {
        activity.showTitleBar();
    }
}
