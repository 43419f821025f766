/*
 * Registers an account by HTTP POST, sending the mobile number, code, password, a type string, and
 * the longitude and latitude. The reply is handled by the base class.
 */
package com.melnetro.app.modelcard.net;

import com.bravinix.library.basicsdk.net.http.RequestParams;

public class UserAPIRegister extends ModelServerAPI {

    private static final String RELATIVE_URL = "/account/register";

    private final String mMobile;
    private final String mCode;
    private final String mPassword;
    private final String mType;
    private final String mLongitude;
    private final String mLatitude;

    /**
     * The second argument is stored as mCode and sent under "code", and the third is the password.
     * Passing them the other way round still compiles, since every argument is a String.
     */
    public UserAPIRegister(String mobile, String authcode, String password, String type, String longitude, String latitude) {
        super(RELATIVE_URL);
        mMobile = mobile;
        mCode = authcode;
        mPassword = password;
        mType = type;
        mLongitude = longitude;
        mLatitude = latitude;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams ret = super.getRequestParams();
        ret.put("mobile", mMobile);
        ret.put("code", mCode);
        ret.put("password", mPassword);
        ret.put("type", mType);
        ret.put("longitude", mLongitude);
        ret.put("latitude", mLatitude);
        return ret;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_POST;
    }

}
