/*
 * Receives the OOSPhotoEntity that OssUploader reports on success and hands it to
 * ReportActivity.uploadPhoto.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.model.entity.OOSPhotoEntity;
import com.melnetro.app.modelcard.util.OssUploader;

final class ReportPhotoCallback implements OssUploader.OnSuccessCallback {

    private final ReportActivity activity;

    private ReportPhotoCallback(ReportActivity activity) {

        this.activity = activity;
    }

    public static OssUploader.OnSuccessCallback create(ReportActivity activity) {
        return new ReportPhotoCallback(activity);
    }

    /**
     * There is no check here: whatever entity the uploader delivers, including null, reaches the
     * activity unchanged.
     */
    @Override
    public void onSuccess2(OOSPhotoEntity entity) {

        activity.uploadPhoto(entity);
    }
}
