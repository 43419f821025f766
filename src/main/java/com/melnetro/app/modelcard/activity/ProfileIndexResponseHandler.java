/*
 * Bridges a BasicResponse finish callback to ProfileIndexActivity.onHeadPhotoUploaded, which
 * receives the finished response.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class ProfileIndexResponseHandler implements BasicResponse.APIFinishCallback{

    private final ProfileIndexActivity activity;

    private ProfileIndexResponseHandler(ProfileIndexActivity activity) {

        this.activity = activity;
    }

    public static BasicResponse.APIFinishCallback create(ProfileIndexActivity activity) {
        return new ProfileIndexResponseHandler(activity);
    }

    /**
     * The handler inspects nothing itself; the response, whether it reports success or an error,
     * is forwarded untouched.
     */
    @Override
    public void OnRemoteApiFinish(BasicResponse response) {

        activity.onHeadPhotoUploaded(response);
    }
}
