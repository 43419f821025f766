/*
 * Fetches one covenant with a GET to /covenant/detail by covenant_id and parses the reply's data
 * into a Covenant. parseResponse routes through buildResponse, which returns null instead of
 * throwing when the response constructor raises JSONException.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.Covenant;
import com.melnetro.app.modelcard.model.util.ParseCovenant;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class CovenantDetailRequest extends MokaBaseApi {
    private final String covenantId;

    public CovenantDetailRequest(String covenantId) {
        super("/covenant/detail");
        this.covenantId = covenantId;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("covenant_id", covenantId);
        return params;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_GET;
    }

    /**
     * Only JSONException is caught; the caller must cast the BasicResponse from parseResponse to
     * CovenantDetailResponse to reach the covenant.
     */
    public CovenantDetailResponse buildResponse(JSONObject jsonObject) {
        CovenantDetailResponse response = null;
        try {
            response = new CovenantDetailResponse(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    public BasicResponse parseResponse(JSONObject jsonObject) throws JSONException {
        return buildResponse(jsonObject);
    }

    public class CovenantDetailResponse extends BasicResponse {
        public final Covenant covenant;

        public CovenantDetailResponse(JSONObject response) throws JSONException {
            super(response);
            // data reaches ParseCovenant as text: optString turns a nested object into its JSON
            // string and a missing key into an empty string.
            this.covenant = ParseCovenant.parse(response.optString("data"));
        }
    }

}
