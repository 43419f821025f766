/*
 * Requests author data from /user/getAuthData by POST with no extra parameters and turns the reply
 * into an AuthDataResponse. parseResponse hands the JSON to buildResponse, and JsonUtils maps the
 * data object to AuthorData.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.AuthorData;
import com.melnetro.app.modelcard.util.JsonUtils;
import com.bravinix.library.basicsdk.net.http.BasicResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthDataRequest extends MokaBaseApi {

    public AuthDataRequest() {
        super("/user/getAuthData");
    }

    @Override public int getHttpRequestType() {
        return HTTP_POST;
    }

    @Override public BasicResponse parseResponse(JSONObject response) throws JSONException {
        return buildResponse(response);
    }

    /**
     * Returns null instead of throwing when the response constructor raises JSONException, after
     * printing the stack trace, so callers must check for null.
     */
    public AuthDataResponse buildResponse(JSONObject jsonObject) {
        AuthDataResponse response = null;
        try {
            response = new AuthDataResponse(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public class AuthDataResponse extends BasicResponse {

        public final AuthorData authorData;

        public AuthDataResponse(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            // isNull is true both when data is absent and when it is JSON null, so either case
            // leaves authorData null instead of failing.
            if (!jsonObject.isNull("data")) {
                    authorData = JsonUtils.fromJson(jsonObject.optJSONObject("data"), AuthorData.class);
            } else {
                authorData = null;
            }
        }
    }
}
