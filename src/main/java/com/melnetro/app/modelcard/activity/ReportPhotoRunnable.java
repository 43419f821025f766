/*
 * Packs a ReportActivity together with an OOSPhotoEntity into a Runnable. The call to
 * postPhotoOnUiThread with that entity can then be scheduled and run later.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.model.entity.OOSPhotoEntity;

final class ReportPhotoRunnable implements Runnable {

    private final ReportActivity activity;
    /**
     * This entity is captured at creation, and every call to run delivers this same entity.
     */
    private final OOSPhotoEntity entity;

    private ReportPhotoRunnable(ReportActivity activity, OOSPhotoEntity entity) {

        this.activity = activity;
        this.entity = entity;
    }

    public static Runnable create(ReportActivity activity, OOSPhotoEntity entity) {
        return new ReportPhotoRunnable(activity, entity);
    }

    @Override
    public void run() {

        activity.postPhotoOnUiThread(entity);
    }
}
