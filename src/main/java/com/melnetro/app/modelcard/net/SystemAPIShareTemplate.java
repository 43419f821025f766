/*
 * Fetches the share template and exposes its title and description as strings. parseResponse wraps
 * the JSON in the nested response, which reads both keys from the top level of the reply rather
 * than from a "data" object. It returns null if the base response constructor throws
 * JSONException.
 */
package com.melnetro.app.modelcard.net;

import android.text.TextUtils;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemAPIShareTemplate extends ModelServerAPI {

    private static final String RELATIVE_URL = "/system/sharetemplate";

    public SystemAPIShareTemplate() {super(RELATIVE_URL);}

    @Override
    public SystemAPIShareTemplateResponse parseResponse(JSONObject json) {
        SystemAPIShareTemplateResponse response = null;
        try {
            response = new SystemAPIShareTemplateResponse(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public class SystemAPIShareTemplateResponse extends BasicResponse {

        public final String mTitle;
        public final String mDescription;

        public SystemAPIShareTemplateResponse(JSONObject json) throws JSONException {
            super(json);
            // optString yields an empty string for a missing key, and the isEmpty check maps null
            // or empty to "". A reply without "title" therefore gives mTitle as "".
            String title = json.optString("title");
            mTitle = TextUtils.isEmpty(title) ? "" : title;
            String description = json.optString("description");
            mDescription = TextUtils.isEmpty(description) ? "" : description;
        }
    }

}
