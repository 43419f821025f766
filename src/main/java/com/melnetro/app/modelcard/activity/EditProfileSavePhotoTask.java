/*
 * Runnable that, when run, calls EditProfileActivity.requestHeadPhotoUpdate with the photo
 * captured at creation. It can be handed to any executor or handler to run later.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.model.entity.OOSPhotoEntity;

final class EditProfileSavePhotoTask implements Runnable {
    private final EditProfileActivity activity;
    /**
     * Fixed when the task is created, so a later photo needs a new task.
     */
    private final OOSPhotoEntity photo;

    private EditProfileSavePhotoTask(EditProfileActivity activity, OOSPhotoEntity photo) {
        this.activity = activity;
        this.photo = photo;
    }

    public static Runnable create(EditProfileActivity activity, OOSPhotoEntity photo) {
        return new EditProfileSavePhotoTask(activity, photo);
    }

    @Override
    public void run() {
        activity.requestHeadPhotoUpdate(photo);
    }
}
