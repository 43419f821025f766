/*
 * Logs in through a third-party platform with its openid, access token and expiry plus an rf_key,
 * and parses the reply's data object into a User. parseResponse hands the JSON to toResponse,
 * which builds ThirdLoginResponse and returns null if a JSONException is thrown.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.model.util.ParseUser;
import com.melnetro.app.modelcard.util.Logger;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdLoginRequest extends MokaBaseApi {
    private final String platType;
    private final String openid;
    private final String accessToken;
    private final String expiresIn;
    private final String rfKey;

    /**
     * Five strings of the same type. Callers must keep the order platType, openid, accessToken,
     * expiresIn, rfKey.
     */
    public ThirdLoginRequest(String platType,
                             String openid,
                             String accessToken,
                             String expiresIn,
                             String rfKey) {
        super("/third_platform/login");
        this.platType = platType;
        this.openid = openid;
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
        this.rfKey = rfKey;
    }

    @Override
    protected RequestParams getRequestParams() {
        // Each field is sent under a snake_case key: plat_type, openid, access_token, expires_in
        // and rf_key.
        RequestParams params = super.getRequestParams();
        params.put("plat_type", platType);
        params.put("openid", openid);
        params.put("access_token", accessToken);
        params.put("expires_in", expiresIn);
        params.put("rf_key", rfKey);
        return params;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_POST;
    }

    /**
     * Prints the stack trace and returns null on JSONException.
     */
    public ThirdLoginResponse toResponse(JSONObject json) {
        ThirdLoginResponse response = null;
        try {
            response = new ThirdLoginResponse(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    public BasicResponse parseResponse(JSONObject json) throws JSONException {
        return toResponse(json);
    }

    /**
     * =============================================================================================
     * Inner Class
     * =============================================================================================
     */
    public class ThirdLoginResponse extends BasicResponse {
        public final User user;

        public ThirdLoginResponse(JSONObject json) throws JSONException {
            super(json);
            // Writes the whole reply text to Logger before the user is parsed, so the entry
            // appears even if that parsing then fails.
            Logger.log("UserAPIThirdLogin  json.response=========" + json.toString());
            // A missing or non-object data value reaches ParseUser.parse as null.
            user = ParseUser.parse(json.optJSONObject("data"));
        }
    }

}
