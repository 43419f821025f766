/*
 * Adapts OssUploader's success callback for a ProfileIndexActivity, handing each uploaded
 * OOSPhotoEntity to uploadAlbumPhoto.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.model.entity.OOSPhotoEntity;
import com.melnetro.app.modelcard.util.OssUploader;

final class ProfileIndexEntityCallback implements OssUploader.OnSuccessCallback {
    private final ProfileIndexActivity activity;

    private ProfileIndexEntityCallback(ProfileIndexActivity activity) {
        this.activity = activity;
    }

    public static OssUploader.OnSuccessCallback create(ProfileIndexActivity activity) {
        return new ProfileIndexEntityCallback(activity);
    }

    @Override
    public void onSuccess2(OOSPhotoEntity entity) {
        activity.uploadAlbumPhoto(entity);
    }
}
