/*
 * Fetches Feeds entries from /feeds/near with paging values and coordinates, using the inherited
 * HTTP method. The reply's data array is converted element by element with ParseFeeds into a
 * NearFeedsResponse. buildResponse returns null if a JSONException escapes the constructor.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.Feeds;
import com.melnetro.app.modelcard.model.util.ParseFeeds;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearFeedsRequest extends MokaBaseApi {

    private final String lastIndex;
    private final String pageSize;
    private final String longitude;
    private final String latitude;

    public NearFeedsRequest(String lastIndex, String pageSize, String longitude, String latitude) {
        super("/feeds/near");
        this.lastIndex = lastIndex;
        this.pageSize = pageSize;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override protected RequestParams getRequestParams() {
        final RequestParams requestParams = super.getRequestParams();
        requestParams.put("lastindex", lastIndex);
        requestParams.put("pagesize", pageSize);
        requestParams.put("longitude", longitude);
        requestParams.put("latitude", latitude);
        return requestParams;
    }

    @Override public BasicResponse parseResponse(JSONObject response) throws JSONException {
        return buildResponse(response);
    }

    public NearFeedsResponse buildResponse(JSONObject jsonObject) {
        NearFeedsResponse response = null;
        try {
            response = new NearFeedsResponse(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public class NearFeedsResponse extends BasicResponse {
        public final List<Feeds> feeds = new ArrayList<>();

        public NearFeedsResponse(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            // optJSONArray yields null when data is missing or is not an array, which leaves feeds
            // empty instead of failing. The length check only skips the loop when the array is
            // empty.
            final JSONArray jsonArray = jsonObject.optJSONArray("data");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // An element without an info object is skipped instead of being passed to
                    // ParseFeeds. getJSONObject throws for an element that is not an object, which
                    // ends parsing and makes buildResponse return null.
                    if (jsonArray.getJSONObject(i).optString("id") != null && jsonArray.getJSONObject(i).optJSONObject("info") != null) {
                        feeds.add(ParseFeeds.parse(jsonArray.optJSONObject(i)));
                    }
                }
            }
        }
    }
}
