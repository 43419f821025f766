/*
 * Passes the refresh flag captured at request time, together with the response, to
 * EvaluateListActivity.handleResponse.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class EvaluateListResponseCallback implements BasicResponse.APIFinishCallback {
    private final EvaluateListActivity activity;
    /**
     * Stored per request, so responses from concurrent requests keep their own flag and are not
     * confused with each other.
     */
    private final boolean refresh;

    private EvaluateListResponseCallback(EvaluateListActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    public static BasicResponse.APIFinishCallback create(EvaluateListActivity activity, boolean refresh) {
        return new EvaluateListResponseCallback(activity, refresh);
    }

    @Override
    public void OnRemoteApiFinish(BasicResponse response) {
        activity.handleResponse(refresh, response);
    }
}
