/*
 * Runnable that calls GuidePhotoActivity.goToMain when run. It can be posted to run later.
 */
package com.melnetro.app.modelcard.activity;

final class GuidePhotoRunnable implements Runnable {
    private final GuidePhotoActivity activity;

    private GuidePhotoRunnable(GuidePhotoActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(GuidePhotoActivity activity) {
        return new GuidePhotoRunnable(activity);
    }

    @Override
    public void run() {
        this.activity.goToMain();
    }
}
