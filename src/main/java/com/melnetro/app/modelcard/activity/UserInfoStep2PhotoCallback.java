/*
 * Receives the OOSPhotoEntity that OssUploader reports on success and hands it to
 * UserInfoStep2Activity.showUploadedPhoto.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.model.entity.OOSPhotoEntity;
import com.melnetro.app.modelcard.util.OssUploader;

final class UserInfoStep2PhotoCallback implements OssUploader.OnSuccessCallback {

    private final UserInfoStep2Activity activity;

    private UserInfoStep2PhotoCallback(UserInfoStep2Activity activity) {

        this.activity = activity;
    }

    public static OssUploader.OnSuccessCallback create(UserInfoStep2Activity activity) {

        return new UserInfoStep2PhotoCallback(activity);
    }

    /**
     * No check is made here: whatever entity the uploader passes, including null, reaches the
     * activity unchanged.
     */
    @Override
    public void onSuccess2(OOSPhotoEntity entity) {

        activity.showUploadedPhoto(entity);
    }
}
