/*
 * Fetches a page of Popularity entries from /home/popularity by GET with the userType,
 * currentPage, pageSize and searchtype parameters. Gson deserializes each element of the data
 * array into a Popularity. The paging values nextPage, pageSize, pageTotal and currentPage are
 * copied from the top level of the reply. buildResponse converts a JSONException into a null
 * result.
 */
package com.melnetro.app.modelcard.request;

import com.google.gson.Gson;
import com.melnetro.app.modelcard.model.entity.Popularity;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopularityRequest extends MokaBaseApi {

    private final String searchType;
    private final String currentPage;
    private final String pageSize;
    private final String userType;

    public PopularityRequest(String searchType, String currentPage, String pageSize, String userType) {
        super("/home/popularity");
        this.searchType = searchType;
        this.currentPage = currentPage;
        this.pageSize = pageSize;
        this.userType = userType;
    }

    @Override protected RequestParams getRequestParams() {
        final RequestParams requestParams = super.getRequestParams();
        // The key casing is mixed: three keys are camelCase while searchtype is lower case, and
        // these exact strings are what the server receives.
        requestParams.put("userType", userType);
        requestParams.put("currentPage", currentPage);
        requestParams.put("pageSize", pageSize);
        requestParams.put("searchtype", searchType);
        return requestParams;
    }

    @Override public BasicResponse parseResponse(JSONObject response) throws JSONException {
        return buildResponse(response);
    }

    @Override public int getHttpRequestType() {
        return HTTP_GET;
    }

    public PopularityResponse buildResponse(JSONObject jsonObject) {
        PopularityResponse response = null;
        try {
            response = new PopularityResponse(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public class PopularityResponse extends BasicResponse {
        public List<Popularity> popularities;
        public String nextPage;
        public String pageSize;
        public String pageTotal;
        public String currentPage;
        public PopularityResponse(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            final Gson gson = new Gson();
            final JSONArray jsonArray = jsonObject.optJSONArray("data");
            popularities = new ArrayList<>();
            // When data is missing or is not an array, popularities stays an empty list and all
            // four paging fields stay null, since they are read only inside this branch.
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element is turned back into JSON text for Gson. A Gson parse failure is
                    // not a JSONException, so buildResponse does not catch it.
                    popularities.add(gson.fromJson(jsonArray.get(i).toString(), Popularity.class));
                }
                nextPage = jsonObject.optString("nextPage");
                // this. names the response's own paging fields, which shadow the enclosing
                // request's pageSize and currentPage.
                this.pageSize = jsonObject.optString("pageSize");
                pageTotal = jsonObject.optString("pageTotal");
                this.currentPage = jsonObject.optString("currentPage");
            }
        }
    }
}
