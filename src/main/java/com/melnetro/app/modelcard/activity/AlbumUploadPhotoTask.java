/*
 * Binds an activity and an OOSPhotoEntity into a Runnable whose run calls uploadPhotoOnUiThread
 * with that entity; the task does not switch threads itself, so whoever executes it decides where
 * that call runs.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.model.entity.OOSPhotoEntity;

final class AlbumUploadPhotoTask implements Runnable {
    private final AlbumUploadPhotoActivity activity;
    private final OOSPhotoEntity entity;

    private AlbumUploadPhotoTask(AlbumUploadPhotoActivity activity, OOSPhotoEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    public static Runnable create(AlbumUploadPhotoActivity activity, OOSPhotoEntity entity) {
        return new AlbumUploadPhotoTask(activity, entity);
    }

    @Override
    public void run() {
        activity.uploadPhotoOnUiThread(entity);
    }
}
