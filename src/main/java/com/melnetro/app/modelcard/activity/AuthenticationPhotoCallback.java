/*
 * Lets OssUploader notify AuthenticationActivity: every onSuccess2 call forwards the uploaded
 * OOSPhotoEntity to onOssUploadSuccess on the activity bound at creation.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.model.entity.OOSPhotoEntity;
import com.melnetro.app.modelcard.util.OssUploader;

final class AuthenticationPhotoCallback implements OssUploader.OnSuccessCallback {
    /**
     * Final and set once in the private constructor, which is reachable only through create.
     */
    private final AuthenticationActivity activity;

    private AuthenticationPhotoCallback(AuthenticationActivity activity) {
        this.activity = activity;
    }

    public static OssUploader.OnSuccessCallback create(AuthenticationActivity activity) {
        return new AuthenticationPhotoCallback(activity);
    }

    @Override
    public void onSuccess2(OOSPhotoEntity entity) {
        activity.onOssUploadSuccess(entity);
    }
}
