/*
 * Fetches the share template and reads its title and description. It adds no parameters and sets
 * no HTTP method, so both come from the base class. parseResponse delegates to toResponse, which
 * returns null on JSONException.
 */
package com.melnetro.app.modelcard.request;

import android.text.TextUtils;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareTemplateRequest extends MokaBaseApi {
    public ShareTemplateRequest() {
        super("/system/sharetemplate");
    }

    public ShareTemplateResponse toResponse(JSONObject json) {
        ShareTemplateResponse response = null;
        try {
            response = new ShareTemplateResponse(json);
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
    public class ShareTemplateResponse extends BasicResponse {
        public final String title;
        public final String description;

        public ShareTemplateResponse(JSONObject json) throws JSONException {
            super(json);
            // Both values come from the top level of the reply, not from data. optString gives an
            // empty string for a missing key, and the isEmpty check maps null or empty to "", so
            // neither field is ever null.
            String temp = json.optString("title");
            title = TextUtils.isEmpty(temp) ? "" : temp;
            temp = json.optString("description");
            description = TextUtils.isEmpty(temp) ? "" : temp;
        }
    }
}
