/*
 * Wraps a deferred AuthenticationActivity.submitPhotoInfo call for a single OOSPhotoEntity as a
 * Runnable, binding both at creation so the executing thread supplies nothing.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.model.entity.OOSPhotoEntity;

final class AuthenticationPhotoTask implements Runnable {
    private final AuthenticationActivity activity;
    private final OOSPhotoEntity entity;

    private AuthenticationPhotoTask(AuthenticationActivity activity,
                                    OOSPhotoEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    /**
     * There is no run-once guard, so each run call repeats submitPhotoInfo with the same entity.
     */
    public static Runnable create(AuthenticationActivity activity, OOSPhotoEntity entity) {
        return new AuthenticationPhotoTask(activity, entity);
    }

    @Override
    public void run() {
        activity.submitPhotoInfo(entity);
    }
}
