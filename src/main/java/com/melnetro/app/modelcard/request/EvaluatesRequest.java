/*
 * Requests a page of evaluations for a user and maps each element of the data array to a
 * CovenantEvaluate through JsonUtils. It sets no HTTP method, so the base class's default applies.
 * parseResponse delegates to toResponse, which yields null if parsing throws JSONException.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.CovenantEvaluate;
import com.melnetro.app.modelcard.util.JsonUtils;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点评列表
 */
public class EvaluatesRequest extends MokaBaseApi {

    private final String uid;
    private String lastIndex;
    private String pageSize;

    public EvaluatesRequest(String uid, String lastIndex, String pageSize) {
        super("/user/evaluates");
        this.uid = uid;
        this.lastIndex = lastIndex;
        this.pageSize = pageSize;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("uid", uid);
        params.put("lastindex", lastIndex);
        params.put("pagesize", pageSize);
        return params;
    }

    /**
     * Wraps the construction of EvaluatesResponse; a JSONException is printed and null is
     * returned.
     */
    public EvaluatesResponse toResponse(JSONObject json) {
        EvaluatesResponse response = null;
        try {
            response = new EvaluatesResponse(json);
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
    public class EvaluatesResponse extends BasicResponse {
        /**
         * Stays null when data is absent, JSON null or not an array. An empty array gives an empty
         * list, so callers must tell these two cases apart.
         */
        public List<CovenantEvaluate> evaluates;

        public EvaluatesResponse(JSONObject json) throws JSONException {
            super(json);
            // isNull is true both for a missing key and for an explicit JSON null, so in both
            // cases no list is created.
            if (!json.isNull("data")) {
                JSONArray jsonArray = json.optJSONArray("data");
                if (jsonArray != null) {
                    evaluates = new ArrayList<CovenantEvaluate>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // optJSONObject(i) gives null for a non-object element, and that null is
                        // passed to JsonUtils.fromJson as is.
                        evaluates.add(JsonUtils.fromJson(jsonArray.optJSONObject(i), CovenantEvaluate.class));
                    }
                }
            }
        }
    }
}
