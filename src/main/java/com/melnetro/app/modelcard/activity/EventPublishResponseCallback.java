/*
 * Sends every finished remote API response, unchanged, to
 * EventPublishActivity.handleUploadResponse. It holds only the activity, so success and failure
 * are both handled in that activity.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class EventPublishResponseCallback implements BasicResponse.APIFinishCallback {
    private final EventPublishActivity activity;

    private EventPublishResponseCallback(EventPublishActivity activity) {
        this.activity = activity;
    }

    public static BasicResponse.APIFinishCallback create(EventPublishActivity activity) {
        return new EventPublishResponseCallback(activity);
    }

    @Override
    public void OnRemoteApiFinish(BasicResponse response) {
        activity.handleUploadResponse(response);
    }
}
