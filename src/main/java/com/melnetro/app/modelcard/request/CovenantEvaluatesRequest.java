/*
 * Loads the evaluations of one covenant with a GET to /covenant/getEvaluates and converts each
 * element of the reply's data array with ParseCovenantEvaluate. parseResponse delegates to
 * buildResponse, which returns the typed response, or null when a JSONException escapes its
 * constructor.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.CovenantEvaluate;
import com.melnetro.app.modelcard.model.util.ParseCovenantEvaluate;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CovenantEvaluatesRequest extends MokaBaseApi {
    private final String covenantId;

    @Override
    public BasicResponse parseResponse(JSONObject jsonObject) throws JSONException {
        return buildResponse(jsonObject);
    }

    public CovenantEvaluatesRequest(String covenantId) {
        super("/covenant/getEvaluates");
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

    public CovenantEvaluatesResponse buildResponse(JSONObject jsonObject) {
        CovenantEvaluatesResponse response = null;
        try {
            response = new CovenantEvaluatesResponse(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public class CovenantEvaluatesResponse extends BasicResponse {
        public final List<CovenantEvaluate> evaluates = new ArrayList<>();

        public CovenantEvaluatesResponse(JSONObject response) throws JSONException {
            super(response);
            // Unlike getJSONArray, optJSONArray returns null for a missing or non-array data
            // value, which leaves evaluates empty instead of failing.
            final JSONArray array = response.optJSONArray("data");
            if (array != null) {
                final int len = array.length();
                for (int i = 0; i < len; ++i) {
                    // getJSONObject throws for an element that is not an object, and that
                    // exception makes buildResponse return null, dropping any items already
                    // parsed.
                    evaluates.add(ParseCovenantEvaluate.parse(array.getJSONObject(i)));
                }
            }
        }
    }
}
