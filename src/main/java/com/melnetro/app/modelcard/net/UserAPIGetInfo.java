/*
 * Loads one user's profile with an HTTP GET, sending the uid as the only added parameter. The
 * reply's "data" object is parsed into a User for the caller.
 */
package com.melnetro.app.modelcard.net;

import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.model.util.ParseUser;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAPIGetInfo extends ModelServerAPI {

    private final static String RELATIVE_URL = "/user/profile";

    private final String mUid;

    public UserAPIGetInfo(String uid) {
        super(RELATIVE_URL);
        mUid = uid;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams ret = super.getRequestParams();
        ret.put("uid", mUid);
        return ret;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_GET;
    }

    @Override
    public UserAPIGetInfoResponse parseResponse(JSONObject json) {
        // Null is returned only when a JSONException reaches here, for instance from the base
        // response constructor. The "data" lookup itself does not throw.
        UserAPIGetInfoResponse response = null;
        try {
            response = new UserAPIGetInfoResponse(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public class UserAPIGetInfoResponse extends BasicResponse {

        public final User mUser;
        public UserAPIGetInfoResponse(JSONObject json) throws JSONException {
            super(json);
            // optJSONObject gives null for a missing or non-object "data". In that case the
            // response is still built and ParseUser.parse receives null.
            mUser = ParseUser.parse(json.optJSONObject("data"));
        }
    }
}
