/*
 * Runnable binding a ProfileIndexActivity to one OOSPhotoEntity: running it submits that entity
 * through submitAlbumPhoto.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.model.entity.OOSPhotoEntity;

final class ProfileIndexEntityRunnable implements Runnable {
    private final ProfileIndexActivity activity;
    private final OOSPhotoEntity entity;

    private ProfileIndexEntityRunnable(ProfileIndexActivity activity, OOSPhotoEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    public static Runnable create(ProfileIndexActivity activity, OOSPhotoEntity entity) {
        return new ProfileIndexEntityRunnable(activity, entity);
    }

    @Override
    public void run() {
        activity.submitAlbumPhoto(entity);
    }
}
