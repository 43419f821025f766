/*
 * Fetches a page of covenants with a GET to /covenant/lists, filtered by uid and type and paged by
 * lastindex and pagesize. ParseCovenantList converts the reply's data to a list. parseResponse
 * returns that list's response through buildResponse, which yields null if the response
 * constructor throws JSONException.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.Covenant;
import com.melnetro.app.modelcard.model.util.ParseCovenantList;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CovenantListRequest extends MokaBaseApi {
    private final String uid;
    private final String type;
    private final String lastIndex;
    private final String pageSize;

    @Override
    public BasicResponse parseResponse(JSONObject jsonObject) throws JSONException {
        return buildResponse(jsonObject);
    }

    public CovenantListRequest(String uid, String type, String lastIndex, String pageSize) {
        super("/covenant/lists");
        this.uid = uid;
        this.type = type;
        this.lastIndex = lastIndex;
        this.pageSize = pageSize;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("uid", uid);
        params.put("type", type);
        params.put("lastindex", lastIndex);
        params.put("pagesize", pageSize);
        return params;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_GET;
    }

    public CovenantListResponse buildResponse(JSONObject jsonObject) {
        CovenantListResponse response = null;
        try {
            response = new CovenantListResponse(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public class CovenantListResponse extends BasicResponse {
        /**
         * Holds whatever list object ParseCovenantList returns; no copy or empty default is made
         * here.
         */
        public final List<Covenant> covenants;

        public CovenantListResponse(JSONObject response) throws JSONException {
            super(response);
            // data is passed as a string: optString gives a nested array's JSON text, or an empty
            // string when the key is missing, and the parser receives that text unchanged.
            covenants = ParseCovenantList.parse(response.optString("data"));
        }
    }
}
