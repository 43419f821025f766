/*
 * Posts a mobile number, a new password and a verification code to the reset-password path. The
 * base class handles the reply.
 */
package com.melnetro.app.modelcard.request;

import com.bravinix.library.basicsdk.net.http.RequestParams;

public class ResetPasswordRequest extends MokaBaseApi {
    private final String mobile;
    private final String password;
    private final String code;

    /**
     * Argument order is mobile, password, code. The code is the last argument even though it is
     * assigned before the password.
     */
    public ResetPasswordRequest(String mobile, String password, String code) {
        super("/account/resetpwd");
        this.mobile = mobile;
        this.code = code;
        this.password = password;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("code", code);
        return params;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_POST;
    }
}
