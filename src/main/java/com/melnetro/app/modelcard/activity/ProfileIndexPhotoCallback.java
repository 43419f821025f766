/*
 * Receives the OOSPhotoEntity that OssUploader reports through its success callback and hands it
 * to ProfileIndexActivity.uploadAlbumPhoto.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.model.entity.OOSPhotoEntity;
import com.melnetro.app.modelcard.util.OssUploader;

final class ProfileIndexPhotoCallback implements OssUploader.OnSuccessCallback {

    private final ProfileIndexActivity activity;

    private ProfileIndexPhotoCallback(ProfileIndexActivity activity) {
        this.activity = activity;
    }

    public static OssUploader.OnSuccessCallback create(ProfileIndexActivity activity) {
        return new ProfileIndexPhotoCallback(activity);
    }

    /**
     * No check is made here: whatever entity the uploader passes, including null, reaches the
     * activity unchanged.
     */
    @Override
    public void onSuccess2(OOSPhotoEntity entity) {

        activity.uploadAlbumPhoto(entity);
    }
}
