/*
 * Forwards the OssUploader success callback to a MokaCardActivity, passing each uploaded
 * OOSPhotoEntity to its registerPhoto.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.model.entity.OOSPhotoEntity;
import com.melnetro.app.modelcard.util.OssUploader;

final class MokaCardEntityCallback implements OssUploader.OnSuccessCallback {
    private final MokaCardActivity activity;

    private MokaCardEntityCallback(MokaCardActivity activity) {
        this.activity = activity;
    }

    public static OssUploader.OnSuccessCallback create(MokaCardActivity activity) {
        return new MokaCardEntityCallback(activity);
    }

    @Override
    public void onSuccess2(OOSPhotoEntity entity) {
        // Runs on whatever thread the uploader invokes the callback from, because this class does
        // no thread switching.
        activity.registerPhoto(entity);
    }
}
