/*
 * Forwards each finished remote API response unchanged to
 * DynamicListActivity.handleDeleteResponse. The callback holds only the activity, so all decisions
 * about the result are made there.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class DynamicListResponseCallback implements BasicResponse.APIFinishCallback {
    private final DynamicListActivity activity;

    private DynamicListResponseCallback(DynamicListActivity activity) {
        this.activity = activity;
    }

    public static BasicResponse.APIFinishCallback create(DynamicListActivity activity) {
        return new DynamicListResponseCallback(activity);
    }

    @Override
    public void OnRemoteApiFinish(BasicResponse response) {
        activity.handleDeleteResponse(response);
    }
}
