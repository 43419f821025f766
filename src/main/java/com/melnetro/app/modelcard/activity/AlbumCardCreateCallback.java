/*
 * Adapts an AlbumCardCreateActivity to OssUploader's success callback, so each onSuccess2 call
 * passes the uploaded OOSPhotoEntity unchanged to the bound activity's uploadPhotoAsync.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.model.entity.OOSPhotoEntity;
import com.melnetro.app.modelcard.util.OssUploader;

final class AlbumCardCreateCallback implements OssUploader.OnSuccessCallback {
    /**
     * Held as a strong reference, so the activity stays reachable for as long as the uploader
     * keeps this callback.
     */
    private final AlbumCardCreateActivity activity;

    private AlbumCardCreateCallback(AlbumCardCreateActivity activity) {
        this.activity = activity;
    }

    public static OssUploader.OnSuccessCallback create(AlbumCardCreateActivity activity) {
        return new AlbumCardCreateCallback(activity);
    }

    @Override
    public void onSuccess2(OOSPhotoEntity entity) {
        activity.uploadPhotoAsync(entity);
    }
}
