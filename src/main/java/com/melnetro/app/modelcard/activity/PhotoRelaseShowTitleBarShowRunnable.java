package com.melnetro.app.modelcard.activity;

/**
 * Captures a PhotoRelaseShowActivity instance and calls showTitleBar on it on whichever thread
 * runs this.
 */
final class PhotoRelaseShowTitleBarShowRunnable implements Runnable {
    private final PhotoRelaseShowActivity activity;

    private PhotoRelaseShowTitleBarShowRunnable(PhotoRelaseShowActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(PhotoRelaseShowActivity activity) {
        return new PhotoRelaseShowTitleBarShowRunnable(activity);
    }

    @Override
    public void run() {
        activity.showTitleBar();
    }
}
