/*
 * Captures an activity and an OOSPhotoEntity so that running the task later calls
 * uploadToPhotoView with that entity; both references are fixed when create builds it, and run
 * does nothing else.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.model.entity.OOSPhotoEntity;

final class AlbumCardEditPhotoTask implements Runnable {
    private final AlbumCardEditActivity activity;
    private final OOSPhotoEntity entity;

    private AlbumCardEditPhotoTask(AlbumCardEditActivity activity, OOSPhotoEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    public static Runnable create(AlbumCardEditActivity activity, OOSPhotoEntity entity) {
        return new AlbumCardEditPhotoTask(activity, entity);
    }

    @Override
    public void run() {
        activity.uploadToPhotoView(entity);
    }
}
