/*
 * Receives the uploaded photo entity from OssUploader's success callback and passes it to
 * EditProfileActivity.onHeadPhotoReady. Only the success callback is implemented here.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.model.entity.OOSPhotoEntity;
import com.melnetro.app.modelcard.util.OssUploader;

final class EditProfilePhotoCallback implements OssUploader.OnSuccessCallback {
    private final EditProfileActivity activity;

    private EditProfilePhotoCallback(EditProfileActivity activity) {
        this.activity = activity;
    }

    public static OssUploader.OnSuccessCallback create(EditProfileActivity activity) {
        return new EditProfilePhotoCallback(activity);
    }

    @Override
    public void onSuccess2(OOSPhotoEntity photo) {
        activity.onHeadPhotoReady(photo);
    }
}
