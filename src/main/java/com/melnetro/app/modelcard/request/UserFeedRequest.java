/*
 * Fetches a page of a user's feed and converts it to FeedInfo objects. Each data element is parsed
 * from its nested info object or, if it has none, from the element itself. parseResponse delegates
 * to toResponse, which returns null when a JSONException is thrown. No HTTP method is set here, so
 * the base default applies.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.FeedInfo;
import com.melnetro.app.modelcard.model.util.ParseFeedInfo;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserFeedRequest extends MokaBaseApi {
    private final String uid;
    private final String lastIndex;
    private final String pageSize;

    public UserFeedRequest(String uid, String lastIndex, String pageSize) {
        super("/user/feed");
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
     * Prints the stack trace and returns null on JSONException.
     */
    public UserFeedResponse toResponse(JSONObject json) {
        UserFeedResponse response = null;
        try {
            response = new UserFeedResponse(json);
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
    public class UserFeedResponse extends BasicResponse {
        public final List<FeedInfo> feeds = new ArrayList<FeedInfo>();

        public UserFeedResponse(JSONObject json) throws JSONException {
            super(json);
            // A missing or non-array data value returns early with feeds left empty instead of
            // failing.
            JSONArray dataJsonArray = json.optJSONArray("data");
            if (null == dataJsonArray) {
                return;
            }
            for (int i = 0; i < dataJsonArray.length(); i++) {
                // Non-object elements are skipped, so feeds can be shorter than the data array.
                if (null == dataJsonArray.optJSONObject(i)) {
                    continue;
                }
                // Example: data [{"info":{...}}, {"id":1}, 7] gives two feeds. The first is parsed
                // from the info object, the second from the element itself, and 7 is skipped.
                JSONObject infoJson = dataJsonArray.optJSONObject(i).optJSONObject("info");
                if (null != infoJson) {
                    FeedInfo feedInfo = ParseFeedInfo.parse(infoJson);
                    feeds.add(feedInfo);
                } else {
                    FeedInfo feedInfo = ParseFeedInfo.parse(dataJsonArray.optJSONObject(i));
                    feeds.add(feedInfo);
                }
            }
        }
    }
}
