/*
 * Posts the old and new password to the password-change path. It defines no response parsing of
 * its own, so the base class handles the reply.
 */
package com.melnetro.app.modelcard.request;

import com.bravinix.library.basicsdk.net.http.RequestParams;

public class ChangePasswordRequest extends MokaBaseApi {
    private final String oldPassword;
    private final String newPassword;

    public ChangePasswordRequest(String oldPassword, String newPassword) {
        super("/user/changepwd");
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    @Override
    protected RequestParams getRequestParams() {
        // Both values are sent as given; no null or equality check is made here.
        RequestParams params = super.getRequestParams();
        params.put("oldpwd", oldPassword);
        params.put("newpwd", newPassword);
        return params;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_POST;
    }
}
