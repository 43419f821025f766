/*
 * Packs a UserInfoStep2Activity and an OOSPhotoEntity into a Runnable, so the call to
 * submitWithPhoto with that entity can be scheduled and run later.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.model.entity.OOSPhotoEntity;

final class UserInfoStep2PhotoRunnable implements Runnable {

    private final UserInfoStep2Activity activity;
    /**
     * This entity is captured at creation, and each run submits this same entity.
     */
    private final OOSPhotoEntity entity;

    private UserInfoStep2PhotoRunnable(UserInfoStep2Activity activity, OOSPhotoEntity entity) {

        this.activity = activity;
        this.entity = entity;
    }

    public static Runnable create(UserInfoStep2Activity activity, OOSPhotoEntity entity) {

        return  new UserInfoStep2PhotoRunnable(activity, entity);
    }

    @Override
    public void run() {

        activity.submitWithPhoto(entity);
    }
}
