/*
 * Receives the uploaded photo entity from OssUploader's success callback and passes it to
 * EventPublishActivity.uploadPhoto. Only the success callback is implemented here.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.model.entity.OOSPhotoEntity;
import com.melnetro.app.modelcard.util.OssUploader;

final class EventPublishPhotoCallback implements OssUploader.OnSuccessCallback {
    private final EventPublishActivity activity;

    private EventPublishPhotoCallback(EventPublishActivity activity) {
        this.activity = activity;
    }

    public static OssUploader.OnSuccessCallback create(EventPublishActivity activity) {
        return new EventPublishPhotoCallback(activity);
    }

    @Override
    public void onSuccess2(OOSPhotoEntity entity) {
        activity.uploadPhoto(entity);
    }
}
