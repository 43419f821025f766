/*
 * Logs in through a third-party platform by HTTP POST. It passes the platform type, open id,
 * access token and expiry as strings, and parses the reply's "data" object into a User for the
 * caller.
 */
package com.melnetro.app.modelcard.net;

import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.model.util.ParseUser;
import com.melnetro.app.modelcard.util.Logger;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAPIThirdLogin extends ModelServerAPI {

    private static final String RELATIVE_URL = "/third_platform/login";

    private final String mStrPlatType;
    private final String mStrOpenId;
    private final String mStrAccessToken;
    private final String mStrExpiresIn;

    /**
     * Argument order matches the request keys plat_type, openid, access_token and expires_in.
     * These keys use underscores, unlike the other user endpoints.
     */
    public UserAPIThirdLogin(String plat_type, String openid, String access_token, String expires_in) {
        super(RELATIVE_URL);
        mStrPlatType = plat_type;
        mStrOpenId = openid;
        mStrAccessToken = access_token;
        mStrExpiresIn = expires_in;
    }

    @Override
    protected RequestParams getRequestParams() {
        // The four values are added on top of the base parameters, unchanged.
        RequestParams ret = super.getRequestParams();
        ret.put("plat_type", mStrPlatType);
        ret.put("openid", mStrOpenId);
        ret.put("access_token", mStrAccessToken);
        ret.put("expires_in", mStrExpiresIn);
        return ret;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_POST;
    }

    @Override
    public UserAPIThirdLoginResponse parseResponse(JSONObject json) {
        // A JSONException is printed and null is returned, so callers must check for null before
        // reading mUser.
        UserAPIThirdLoginResponse response = null;
        try {
            response = new UserAPIThirdLoginResponse(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public class UserAPIThirdLoginResponse extends BasicResponse{

        public final User mUser;
        public UserAPIThirdLoginResponse(JSONObject json) throws JSONException {
            // The base response fields are parsed before logging and before the user is read.
            super(json);
            // The response body carries the user's session data, so only its arrival is logged
            Logger.d("UserAPIThirdLogin  json.response received");
            // optJSONObject gives null when "data" is missing. The response is still built, and
            // ParseUser.parse receives null.
            mUser = ParseUser.parse(json.optJSONObject("data"));
        }

    }

}
