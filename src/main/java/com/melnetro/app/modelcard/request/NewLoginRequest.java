/*
 * Logs in with a login type, mobile number, password and location, and parses the reply's data
 * object into a User. parseResponse passes the JSON to toResponse, which builds NewLoginResponse
 * and gives null if a JSONException is thrown.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.model.util.ParseUser;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆
 */
public class NewLoginRequest extends MokaBaseApi {
    private final String loginType;
    private final String mobile;
    private final String password;
    private final String longitude;
    private final String latitude;

    /**
     * Longitude comes before latitude in the argument list. Both are strings sent as given, so
     * swapping them is not caught.
     */
    public NewLoginRequest(String loginType, String mobile, String password, String longitude, String latitude) {
        super("/account/newlogin");
        this.loginType = loginType;
        this.mobile = mobile;
        this.password = password;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        // loginType goes out under logintype; the other fields keep their names in lower case.
        params.put("logintype", loginType);
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        return params;
    }

    /**
     * Returns null on JSONException, after printing the stack trace.
     */
    public NewLoginResponse toResponse(JSONObject json) {
        NewLoginResponse response = null;
        try {
            response = new NewLoginResponse(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_POST;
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
    public class NewLoginResponse extends BasicResponse {
        public final User user;

        public NewLoginResponse(JSONObject json) throws JSONException {
            super(json);
            // optJSONObject returns null when data is missing or is not an object, and
            // ParseUser.parse then receives null. What callers get as user in that case depends on
            // that parser.
            user = ParseUser.parse(json.optJSONObject("data"));
        }
    }
}
