/*
 * Routes each completed remote API response to DynamicCardBrowserActivity.onCreateResponse without
 * inspecting it. Success and failure handling therefore both live in the activity.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class DynamicCardBrowserResponseCallback implements BasicResponse.APIFinishCallback {
    private final DynamicCardBrowserActivity activity;

    private DynamicCardBrowserResponseCallback(DynamicCardBrowserActivity activity) {
        this.activity = activity;
    }

    public static BasicResponse.APIFinishCallback create(DynamicCardBrowserActivity activity) {
        return new DynamicCardBrowserResponseCallback(activity);
    }

    @Override
    public void OnRemoteApiFinish(BasicResponse response) {
        activity.onCreateResponse(response);
    }
}
