/*
 * Fetches the user attribute list and keeps the reply's "data" value as a raw string for the
 * caller to parse.
 */
package com.melnetro.app.modelcard.net;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAPIAttrList extends ModelServerAPI {

    private static final String RELATIVE_URL = "/user/attrlist";

    public UserAPIAttrList() {super(RELATIVE_URL);}

    @Override
    public UserAPIAttrListResponse parseResponse(JSONObject json) {
        UserAPIAttrListResponse response = null;
        try {
            response = new UserAPIAttrListResponse(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public class UserAPIAttrListResponse extends BasicResponse {

        /**
         * getString turns a nested array or object into its JSON text, so a "data" of [1,2] is
         * stored as "[1,2]".
         */
        public final String mJson;

        public UserAPIAttrListResponse(JSONObject json) throws JSONException {
            super(json);
            // A missing "data" key throws JSONException, which makes parseResponse return null.
            mJson = json.getString("data");
        }

    }

}
