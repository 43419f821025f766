/*
 * Routes a finished remote API call to AuthenticationActivity by passing the BasicResponse,
 * together with the bound activity instance, to the static access$3900.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class AuthenticationFinishCallback implements BasicResponse.APIFinishCallback {
    private final AuthenticationActivity activity;

    private AuthenticationFinishCallback(AuthenticationActivity activity) {
        this.activity = activity;
    }

    /**
     * Each create call returns a new wrapper, and its activity is fixed for the wrapper's
     * lifetime.
     */
    public static BasicResponse.APIFinishCallback create(AuthenticationActivity activity) {
        return new AuthenticationFinishCallback(activity);
    }

    @Override
    public void OnRemoteApiFinish(BasicResponse response) {
        AuthenticationActivity.access$3900(activity, response);
    }
}
