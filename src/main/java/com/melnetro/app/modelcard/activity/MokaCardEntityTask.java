/*
 * Packages a MokaCardActivity and one OOSPhotoEntity into a Runnable that, when run, calls
 * postPhotoUiUpdate with that entity.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.model.entity.OOSPhotoEntity;

final class MokaCardEntityTask implements Runnable {
    private final MokaCardActivity activity;
    /**
     * The reference is fixed at creation, so whoever runs the task later gets this same entity
     * object.
     */
    private final OOSPhotoEntity entity;

    private MokaCardEntityTask(MokaCardActivity activity, OOSPhotoEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    public static Runnable create(MokaCardActivity activity, OOSPhotoEntity entity) {
        return new MokaCardEntityTask(activity, entity);
    }

    @Override
    public void run() {
        activity.postPhotoUiUpdate(entity);
    }
}
