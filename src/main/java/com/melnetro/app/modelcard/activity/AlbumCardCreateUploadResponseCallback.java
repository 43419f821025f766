/*
 * Passes each finished remote API response unchanged to AlbumCardCreateActivity.onDeleteResult.
 * Besides the activity it keeps no state, so one instance can handle repeated calls.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class AlbumCardCreateUploadResponseCallback implements BasicResponse.APIFinishCallback {
    private final AlbumCardCreateActivity activity;

    private AlbumCardCreateUploadResponseCallback(AlbumCardCreateActivity activity) {
        this.activity = activity;
    }

    public static BasicResponse.APIFinishCallback create(AlbumCardCreateActivity activity) {
        return new AlbumCardCreateUploadResponseCallback(activity);
    }

    @Override
    public void OnRemoteApiFinish(BasicResponse response) {
        activity.onDeleteResult(response);
    }
}
