/*
 * Hooks OssUploader success into CameraSetPublicActivity: each onSuccess2 call passes the uploaded
 * OOSPhotoEntity to the bound activity's onOssUploaded.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.model.entity.OOSPhotoEntity;
import com.melnetro.app.modelcard.util.OssUploader;

final class CameraSetPublicPhotoCallback implements OssUploader.OnSuccessCallback {
    /**
     * A strong reference, kept for as long as the uploader retains this callback.
     */
    private final CameraSetPublicActivity activity;

    private CameraSetPublicPhotoCallback(CameraSetPublicActivity activity) {
        this.activity = activity;
    }

    public static OssUploader.OnSuccessCallback create(CameraSetPublicActivity activity) {
        return new CameraSetPublicPhotoCallback(activity);
    }

    @Override
    public void onSuccess2(OOSPhotoEntity entity) {
        activity.onOssUploaded(entity);
    }
}
