/*
 * Has the same shape as the other API callbacks here, but OnRemoteApiFinish forwards the
 * BasicResponse and the bound AuthenticationActivity to access$4100 instead.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class AuthenticationLoadFinishCallback implements BasicResponse.APIFinishCallback {
    private final AuthenticationActivity activity;

    private AuthenticationLoadFinishCallback(AuthenticationActivity activity) {
        this.activity = activity;
    }

    /**
     * This wrapper reads nothing from the response; it is passed through exactly as delivered.
     */
    public static BasicResponse.APIFinishCallback create(AuthenticationActivity activity) {
        return new AuthenticationLoadFinishCallback(activity);
    }

    @Override
    public void OnRemoteApiFinish(BasicResponse response) {
        AuthenticationActivity.access$4100(activity, response);
    }
}
