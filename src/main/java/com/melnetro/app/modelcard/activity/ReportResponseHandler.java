/*
 * Bridges a BasicResponse finish callback to ReportActivity.onPhotoUploaded, which receives the
 * finished response.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class ReportResponseHandler implements BasicResponse.APIFinishCallback {

    private final ReportActivity activity;

    private ReportResponseHandler(ReportActivity activity) {

        this.activity = activity;
    }

    public static BasicResponse.APIFinishCallback create(ReportActivity activity) {
        return new ReportResponseHandler(activity);
    }

    /**
     * The handler reads nothing itself; the response, whether it reports success or an error, is
     * forwarded untouched.
     */
    @Override
    public void OnRemoteApiFinish(BasicResponse response) {

        activity.onPhotoUploaded(response);
    }
}
