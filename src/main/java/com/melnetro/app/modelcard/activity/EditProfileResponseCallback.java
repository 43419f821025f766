/*
 * Forwards each finished remote API response, unchanged, to
 * EditProfileActivity.onHeadPhotoUpdated. It keeps only the activity reference, so the activity
 * decides what the result means.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class EditProfileResponseCallback implements BasicResponse.APIFinishCallback {
    private final EditProfileActivity activity;

    private EditProfileResponseCallback(EditProfileActivity activity) {
        this.activity = activity;
    }

    public static BasicResponse.APIFinishCallback create(EditProfileActivity activity) {
        return new EditProfileResponseCallback(activity);
    }

    @Override
    public void OnRemoteApiFinish(BasicResponse response) {
        activity.onHeadPhotoUpdated(response);
    }
}
