/*
 * Requests a page of the current user's feed from /feeds/myfeeds and turns the reply into a list
 * of Feeds. The constructor fixes the paging values, getRequestParams adds them to the base
 * parameters, and parseResponse builds the nested response type. parseResponse returns null when
 * the JSON cannot be read.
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
 * 获取我的动态列表
 * <p>
 * key	类型	必须	描述
 * lastindex	std	否	翻页标记值，初始值为0，传入上一行的索引号
 * pagesize	std	是	每页行数
 */
public class FeedsAPIMyFeedsList extends ModelServerAPI {

    private static final String RELATIVE_URL = "/feeds/myfeeds";
    private final String mUid;
    private final String mLastIndex;
    private final String mPageSize;

    public FeedsAPIMyFeedsList(String uid, String lastIndex, String pageSize) {

        super(RELATIVE_URL);
        this.mUid = uid;
        this.mLastIndex = lastIndex;
        this.mPageSize = pageSize;
    }

    @Override
    protected RequestParams getRequestParams() {
        // Starts from the base class parameters so they are kept. uid, lastindex and pagesize are
        // put on top as given, with no check of their values.
        RequestParams ret = super.getRequestParams();
        ret.put("uid", mUid);
        ret.put("lastindex", mLastIndex);
        ret.put("pagesize", mPageSize);
        return ret;
    }

    @Override
    public FeedsAPIMyFeedsListResponse parseResponse(JSONObject json) {
        FeedsAPIMyFeedsListResponse response;
        try {
            response = new FeedsAPIMyFeedsListResponse(json);
        } catch (JSONException e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * This is an inner (non-static) class, so it can only be built through an API instance, as
     * parseResponse does.
     */
    public class FeedsAPIMyFeedsListResponse extends BasicResponse {

        public final List<Feeds> mList;

        public FeedsAPIMyFeedsListResponse(JSONObject json) throws JSONException {
            super(json);

            mList = new ArrayList<>();
            // optJSONArray yields null when data is missing or is not an array. That case and an
            // empty array both leave mList empty instead of failing.
            final JSONArray array = json.optJSONArray("data");
            if (array == null || array.length() <= 0) {
                return;
            }
            for (int i = 0; i < array.length(); ++i) {
                // An element that is not an object makes getJSONObject throw, and parseResponse
                // then returns null.
                mList.add(ParseFeeds.parse(array.getJSONObject(i), true));
            }
        }
    }
}
