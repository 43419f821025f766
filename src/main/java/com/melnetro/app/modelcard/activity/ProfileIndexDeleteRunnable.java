/*
 * Runnable that binds a ProfileIndexActivity to one OOSPhotoEntity and, when run, submits that
 * entity through submitHeadPhoto.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.model.entity.OOSPhotoEntity;

final class ProfileIndexDeleteRunnable implements Runnable {
    private final ProfileIndexActivity activity;
    private final OOSPhotoEntity entity;

    private ProfileIndexDeleteRunnable(ProfileIndexActivity activity, OOSPhotoEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    public static Runnable create(ProfileIndexActivity activity, OOSPhotoEntity entity) {
        return new ProfileIndexDeleteRunnable(activity, entity);
    }

    @Override
    public void run() {
        activity.submitHeadPhoto(entity);
    }
}
