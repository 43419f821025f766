/*
 * Fetches a user's profile by uid with HTTP_GET and parses the reply's data object into a User.
 * parseResponse hands the JSON to toResponse, which builds UserProfileResponse and returns null if
 * a JSONException is thrown.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.model.util.ParseUser;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileRequest extends MokaBaseApi {
    private final String uid;

    public UserProfileRequest(String uid) {
        super("/user/profile");
        this.uid = uid;
    }

    @Override
    protected RequestParams getRequestParams() {
        // Only uid is added to the base parameters.
        RequestParams params = super.getRequestParams();
        params.put("uid", uid);
        return params;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_GET;
    }

    /**
     * Callers must handle null, which comes back when construction throws JSONException.
     */
    public UserProfileResponse toResponse(JSONObject json) {
        UserProfileResponse response = null;
        try {
            response = new UserProfileResponse(json);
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
    public class UserProfileResponse extends BasicResponse {
        public final User user;

        public UserProfileResponse(JSONObject json) throws JSONException {
            super(json);
            // optJSONObject gives null for a missing or non-object data value, and that null goes
            // to ParseUser.parse as is.
            user = ParseUser.parse(json.optJSONObject("data"));
        }
    }
}
