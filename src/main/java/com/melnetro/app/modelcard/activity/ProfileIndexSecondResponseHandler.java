/*
 * Bridges a BasicResponse finish callback to ProfileIndexActivity.onAlbumPhotoUploaded, which
 * receives the completed response.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class ProfileIndexSecondResponseHandler implements BasicResponse.APIFinishCallback {

    private final ProfileIndexActivity activity;

    private ProfileIndexSecondResponseHandler(ProfileIndexActivity activity) {
        this.activity = activity;
    }

    public static BasicResponse.APIFinishCallback create(ProfileIndexActivity activity) {
        return new ProfileIndexSecondResponseHandler(activity);
    }

    /**
     * Nothing is read or checked here; the response object, whether it reports success or an
     * error, goes to the activity unchanged.
     */
    @Override
    public void OnRemoteApiFinish(BasicResponse response) {

        activity.onAlbumPhotoUploaded(response);
    }
}
