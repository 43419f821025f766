/*
 * Resets a password by HTTP POST, sending the mobile number, the new password and a code. The
 * reply is handled by the base class.
 */
package com.melnetro.app.modelcard.net;

import com.bravinix.library.basicsdk.net.http.RequestParams;

public class UserAPIResetPassword extends ModelServerAPI {

    private static final String RELATIVE_URL = "/account/resetpwd";

    private final String mMobile;
    private final String mCode;
    private final String mPassword;

    /**
     * Argument order is mobile, password, code. The code comes last here, while UserAPIRegister
     * takes it before the password.
     */
    public UserAPIResetPassword(String mobile, String passwd, String authcode) {
        super(RELATIVE_URL);
        mMobile = mobile;
        mCode = authcode;
        mPassword = passwd;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams ret = super.getRequestParams();
        ret.put("mobile", mMobile);
        ret.put("password", mPassword);
        ret.put("code", mCode);
        return ret;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_POST;
    }

}
