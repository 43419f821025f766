/*
 * Logs in with a mobile number and password by HTTP POST, also sending a login type and the
 * longitude and latitude as strings. The reply's "data" object is parsed into a User, which the
 * caller reads from the response.
 */
package com.melnetro.app.modelcard.net;

import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.model.util.ParseUser;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAPILogin extends ModelServerAPI {

    private static final String RELATIVE_URL = "/account/newlogin";

    private final String mLoginType;
    private final String mMobile;
    private final String mPassword;
    private final String mLongitude;
    private final String mLatitude;

    /**
     * Argument order is login type, mobile, password, longitude, latitude. All are strings, so
     * coordinates must already be formatted text, for example "116.40".
     */
    public UserAPILogin(String loginType, String mobile, String password, String longitude, String latitude) {
        super(RELATIVE_URL);
        mLoginType = loginType;
        mMobile = mobile;
        mPassword = password;
        mLongitude = longitude;
        mLatitude = latitude;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams ret = super.getRequestParams();
        // Keys are lowercase, and the login type goes under the single word "logintype".
        ret.put("logintype", mLoginType);
        ret.put("mobile", mMobile);
        ret.put("password", mPassword);
        ret.put("longitude", mLongitude);
        ret.put("latitude", mLatitude);
        return ret;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_POST;
    }

    @Override
    public UserAPILoginResponse parseResponse(JSONObject json) {
    	// On JSONException the trace is printed and null is returned. A caller must treat null as
    	// a reply that could not be parsed.
    	UserAPILoginResponse response = null;
        try {
            response = new UserAPILoginResponse(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public class UserAPILoginResponse extends BasicResponse{

        public final User mUser;
        public UserAPILoginResponse(JSONObject json) throws JSONException {
            super(json);
            // optJSONObject returns null when "data" is absent. A reply without it still builds a
            // response, and ParseUser.parse receives null.
            mUser = ParseUser.parse(json.optJSONObject("data"));
        }

    }

}
