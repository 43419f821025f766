/*
 * Fetches a page of feeds from /feeds/hots and parses each usable entry into Feeds through
 * ParseFeeds. The request carries only paging values on top of the base parameters. parseResponse
 * routes through parseBody, which returns null if parsing throws.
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

public class HotFeedsRequest extends MokaBaseApi {

    private final String lastIndex;
    private final String pageSize;

    @Override
    public BasicResponse parseResponse(JSONObject response) throws JSONException {
        return parseBody(response);
    }

    public HotFeedsRequest(String lastIndex, String pageSize) {
        super("/feeds/hots");
        this.lastIndex = lastIndex;
        this.pageSize = pageSize;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("lastindex", lastIndex);
        params.put("pagesize", pageSize);
        return params;
    }

    public HotFeedsResponse parseBody(JSONObject response) {
        HotFeedsResponse feedsList = null;
        try {
            feedsList = new HotFeedsResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return feedsList;
    }

    public class HotFeedsResponse extends BasicResponse {

        public final List<Feeds> feeds = new ArrayList<>();

        public HotFeedsResponse(JSONObject response) throws JSONException {
            super(response);
            // With optJSONArray, a missing or non-array data leaves the feeds list empty rather
            // than failing.
            JSONArray data = response.optJSONArray("data");
            if (data != null && data.length() > 0) {
                // getJSONObject throws for an element that is not an object, and that
                // JSONException makes parseBody return null for the whole page.
                for (int i = 0; i < data.length(); i++) {
                    // optString yields an empty string rather than null for a missing id, so
                    // whether an entry is kept or dropped is decided by the info check below.
                    if (data.getJSONObject(i).optString("id") != null) {
                        if (data.getJSONObject(i).optJSONObject("info") != null) {
                            Feeds one = ParseFeeds.parse(data.optJSONObject(i));
                            feeds.add(one);
                        }
                    }
                }
            }
        }
    }
}
