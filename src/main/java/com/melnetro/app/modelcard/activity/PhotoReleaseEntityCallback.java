/*
 * Adapts OssUploader's success callback for a PhotoReleaseActivity, sending each uploaded
 * OOSPhotoEntity to onPhotoUploaded.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.model.entity.OOSPhotoEntity;
import com.melnetro.app.modelcard.util.OssUploader;

final class PhotoReleaseEntityCallback implements OssUploader.OnSuccessCallback {
    private final PhotoReleaseActivity activity;

    private PhotoReleaseEntityCallback(PhotoReleaseActivity activity) {
        this.activity = activity;
    }

    public static OssUploader.OnSuccessCallback create(PhotoReleaseActivity activity) {
        return new PhotoReleaseEntityCallback(activity);
    }

    @Override
    public void onSuccess2(OOSPhotoEntity entity) {
        activity.onPhotoUploaded(entity);
    }
}
