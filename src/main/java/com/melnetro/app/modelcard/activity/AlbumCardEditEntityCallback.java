/*
 * Forwards the OssUploader success callback to an AlbumCardEditActivity, handing each uploaded
 * OOSPhotoEntity to its uploadToPhotoView.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.model.entity.OOSPhotoEntity;
import com.melnetro.app.modelcard.util.OssUploader;

final class AlbumCardEditEntityCallback implements OssUploader.OnSuccessCallback {
    private final AlbumCardEditActivity activity;

    private AlbumCardEditEntityCallback(AlbumCardEditActivity activity) {
        this.activity = activity;
    }

    /**
     * The private constructor leaves this factory as the sole way to build one, and each call
     * makes a fresh instance.
     */
    public static OssUploader.OnSuccessCallback create(AlbumCardEditActivity activity) {
        return new AlbumCardEditEntityCallback(activity);
    }

    @Override
    public void onSuccess2(OOSPhotoEntity entity) {
        activity.uploadToPhotoView(entity);
    }
}
