/*
 * Receives the OOSPhotoEntity reported by OssUploader through onSuccess2 and passes it straight to
 * AlbumUploadPhotoActivity.uploadPhotoDirect; the only state is the activity given to create, the
 * sole way to build one.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.model.entity.OOSPhotoEntity;
import com.melnetro.app.modelcard.util.OssUploader;

final class AlbumUploadEntityCallback implements OssUploader.OnSuccessCallback {
    private final AlbumUploadPhotoActivity activity;

    private AlbumUploadEntityCallback(AlbumUploadPhotoActivity activity) {
        this.activity = activity;
    }

    public static OssUploader.OnSuccessCallback create(AlbumUploadPhotoActivity activity) {
        return new AlbumUploadEntityCallback(activity);
    }

    @Override
    public void onSuccess2(OOSPhotoEntity e) {
        activity.uploadPhotoDirect(e);
    }
}
