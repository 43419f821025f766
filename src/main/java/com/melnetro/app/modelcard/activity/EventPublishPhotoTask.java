/*
 * Runnable that, when run, calls EventPublishActivity.requestPhotoUpload with the photo captured
 * at creation. It can be posted to any executor or handler and run later.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.model.entity.OOSPhotoEntity;

final class EventPublishPhotoTask implements Runnable {
    private final EventPublishActivity activity;
    /**
     * Bound at construction, so each photo needs its own task.
     */
    private final OOSPhotoEntity photo;

    private EventPublishPhotoTask(EventPublishActivity activity, OOSPhotoEntity photo) {
        this.activity = activity;
        this.photo = photo;
    }

    public static Runnable create(EventPublishActivity activity, OOSPhotoEntity photo) {
        return new EventPublishPhotoTask(activity, photo);
    }

    @Override
    public void run() {
        activity.requestPhotoUpload(photo);
    }
}
