/*
 * Fetches one page of feeds from "/feeds/hots", sending lastindex and pagesize on top of the base
 * parameters. Each element of the reply's "data" array becomes a Feeds object via ParseFeeds.
 */
package com.melnetro.app.modelcard.net;

import com.melnetro.app.modelcard.model.entity.Feeds;
import com.melnetro.app.modelcard.model.util.ParseFeeds;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热门<br>
 */
public class FeedsAPIHotsList extends ModelServerAPI {


    private static final String RELATIVE_URL = "/feeds/hots";

    private final String mLastIndex;
    private final String mPageSize;

    public FeedsAPIHotsList(String lastIndex, String pageSize) {
        super(RELATIVE_URL);
        mLastIndex = lastIndex;
        mPageSize = pageSize;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams ret = super.getRequestParams();
        ret.put("lastindex", mLastIndex);
        ret.put("pagesize", mPageSize);
        return ret;
    }

    /**
     * A JSONException while building the response is printed and turned into a null return, so
     * callers must handle a null response as well as an empty list.
     */
    @Override
    public FeedsAPIHotsListResponse parseResponse(JSONObject json) {
        FeedsAPIHotsListResponse response = null;
        try {
            response = new FeedsAPIHotsListResponse(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public class FeedsAPIHotsListResponse extends BasicResponse {
        public final List<Feeds> mList = new ArrayList<Feeds>();

        public FeedsAPIHotsListResponse(JSONObject json)
                throws JSONException {
            super(json);
            // optJSONArray returns null for a missing or non-array "data", so that case and an
            // empty array both leave mList empty without throwing.
            JSONArray re = json.optJSONArray("data");
            if (null == re || re.length() <= 0) {
                return;
            }
            for (int i = 0; i < re.length(); i++) {
                Feeds entity = ParseFeeds.parse(re.optJSONObject(i));
                mList.add(entity);
            }
        }
    }
}
