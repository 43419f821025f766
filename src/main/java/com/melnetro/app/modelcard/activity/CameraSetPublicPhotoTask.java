/*
 * Captures a CameraSetPublicActivity and one OOSPhotoEntity as a Runnable whose run calls
 * onCoverPicked with that entity, on whichever thread executes it.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.model.entity.OOSPhotoEntity;

final class CameraSetPublicPhotoTask implements Runnable {
    private final CameraSetPublicActivity activity;
    private final OOSPhotoEntity entity;

    private CameraSetPublicPhotoTask(CameraSetPublicActivity activity,
                                     OOSPhotoEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    /**
     * There is no run-once guard, so each run call repeats onCoverPicked with the same entity.
     */
    public static Runnable create(CameraSetPublicActivity activity, OOSPhotoEntity entity) {
        return new CameraSetPublicPhotoTask(activity, entity);
    }

    @Override
    public void run() {
        activity.onCoverPicked(entity);
    }
}
