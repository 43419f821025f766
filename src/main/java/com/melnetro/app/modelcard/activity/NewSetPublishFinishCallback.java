/*
 * Adapts BasicResponse.APIFinishCallback for a NewSetPublishActivity, handing each finished API
 * response to onSetTypesLoaded.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class NewSetPublishFinishCallback implements BasicResponse.APIFinishCallback {
    private final NewSetPublishActivity activity;

    private NewSetPublishFinishCallback(NewSetPublishActivity activity) {
        this.activity = activity;
    }

    public static BasicResponse.APIFinishCallback create(NewSetPublishActivity activity) {
        return new NewSetPublishFinishCallback(activity);
    }

    @Override
    public void OnRemoteApiFinish(BasicResponse response) {
        activity.onSetTypesLoaded(response);
    }
}
