/*
 * Posts a mobile number and a type string to the mobile-code tool endpoint. The reply is handled
 * by the base class.
 */
package com.melnetro.app.modelcard.net;

import com.bravinix.library.basicsdk.net.http.RequestParams;

public class UserAPIFetchAuthCode extends ModelServerAPI {

    private static final String RELATIVE_URL = "/tools/mobilecode";
    private final String mMobile;
    private final String mType;

    public UserAPIFetchAuthCode(String mobile, String type) {
        super(RELATIVE_URL);
        mMobile = mobile;
        mType = type;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams ret = super.getRequestParams();
        // Both values are sent as given, under "mobile" and "type".
        ret.put("mobile", mMobile);
        ret.put("type", mType);
        return ret;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_POST;
    }

}
