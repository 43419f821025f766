/*
 * Hands the BasicResponse of a finished remote API call to
 * AlbumStyleCreateActivity.onStyleCreated; it keeps only the activity reference given to create,
 * and the private constructor makes create the single entry point.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class AlbumStyleCreateFinishCallback implements BasicResponse.APIFinishCallback {
    private final AlbumStyleCreateActivity activity;

    private AlbumStyleCreateFinishCallback(AlbumStyleCreateActivity activity) {
        this.activity = activity;
    }

    public static BasicResponse.APIFinishCallback create(AlbumStyleCreateActivity activity) {
        return new AlbumStyleCreateFinishCallback(activity);
    }

    @Override
    public void OnRemoteApiFinish(BasicResponse _response) {
        activity.onStyleCreated(_response);
    }
}
