/*
 * Sends a GET to /covenant/accept with a covenant id, an action and an object type, and reads
 * optional tip texts from the reply. The constructor stores the values and getRequestParams adds
 * them to the base parameters. parseResponse passes the reply through buildResponse to build a
 * CovenantAcceptResponse, returning null when that constructor throws JSONException.
 */
package com.melnetro.app.modelcard.request;

import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class CovenantAcceptRequest extends MokaBaseApi {
    private final String covenantId;
    private final String action;
    private final String objectType;

    public CovenantAcceptRequest(String covenantId, String action, String objectType) {
        super("/covenant/accept");
        this.action = action;
        this.covenantId = covenantId;
        this.objectType = objectType;
    }

    @Override
    public BasicResponse parseResponse(JSONObject jsonObject) throws JSONException {
        return buildResponse(jsonObject);
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams param = super.getRequestParams();
        param.put("action", action);
        param.put("covenant_id", covenantId);
        param.put("object_type", objectType);
        return param;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_GET;
    }

    /**
     * After the base constructor, the response constructor uses only opt lookups, so a
     * JSONException here can come only from super; otherwise a sparse reply still yields a
     * response.
     */
    public CovenantAcceptResponse buildResponse(JSONObject jsonObject) {
        CovenantAcceptResponse response = null;
        try {
            response = new CovenantAcceptResponse(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public class CovenantAcceptResponse extends BasicResponse {
        public String tips;
        public String toTips;
        /**
         * This field is read from ext under the camelCase key objectType, separate from the
         * request's own objectType, which is sent as object_type.
         */
        public String objectType;

        public CovenantAcceptResponse(JSONObject response) throws JSONException {
            super(response);
            // All three fields stay null when data or its ext object is absent. Otherwise they are read
            // from its ext object, and missing keys there become empty strings.
            final JSONObject obj = response.optJSONObject("data");
            if (obj != null) {
                JSONObject ext = obj.optJSONObject("ext");
                if (ext != null) {
                    this.tips = ext.optString("tips");
                    this.toTips = ext.optString("to_tips");
                    this.objectType = ext.optString("objectType");
                }
            }
        }
    }
}
