/*
 * Adapts OssUploader's failure callback for a PhotoReleaseActivity: when an upload fails,
 * onUploadError is called on the captured activity.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.util.OssUploader;

final class PhotoReleaseActionCallback implements OssUploader.OnFailureCallback {
    private final PhotoReleaseActivity activity;

    private PhotoReleaseActionCallback(PhotoReleaseActivity activity) {
        this.activity = activity;
    }

    public static OssUploader.OnFailureCallback create(PhotoReleaseActivity activity) {
        return new PhotoReleaseActionCallback(activity);
    }

    @Override
    public void onFailure2() {
        activity.onUploadError();
    }
}
