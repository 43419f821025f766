/*
 * Posts the old and new password to the change-password endpoint as "oldpwd" and "newpwd". The
 * reply is handled by the base class.
 */
package com.melnetro.app.modelcard.net;

import com.bravinix.library.basicsdk.net.http.RequestParams;

public class UserAPIChangePassword extends ModelServerAPI {

    private static final String RELATIVE_URL = "/user/changepwd";

    private final String mOldPwd;
    private final String mNewPwd;

    public UserAPIChangePassword(String oldPwd, String newPwd) {
        super(RELATIVE_URL);
        mOldPwd = oldPwd;
        mNewPwd = newPwd;
    }

    @Override
    protected RequestParams getRequestParams() {
        // Both values are sent exactly as passed in.
        RequestParams ret = super.getRequestParams();
        ret.put("oldpwd", mOldPwd);
        ret.put("newpwd", mNewPwd);
        return ret;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_POST;
    }
}
