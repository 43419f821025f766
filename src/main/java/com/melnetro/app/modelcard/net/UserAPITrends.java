/*
 * Fetches one page of a user's feed as photos, sending the uid, a last-index cursor and a page
 * size. Each entry of the reply's "data" array is parsed with ParsePhoto. The HTTP method comes
 * from the base class.
 */
package com.melnetro.app.modelcard.net;

import com.melnetro.app.modelcard.model.entity.Photo;
import com.melnetro.app.modelcard.model.util.ParsePhoto;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAPITrends extends ModelServerAPI {

    private static final String RELATIVE_URL = "/user/feed";

    private final String mUid;
    private final String mLastIndex;
    private final String mPageSize;

    /**
     * Argument order is uid, last index, page size, matching the request keys.
     */
    public UserAPITrends(String uid, String lastindex, String pagesize) {
        super(RELATIVE_URL);
        mUid = uid;
        mLastIndex = lastindex;
        mPageSize = pagesize;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams ret = super.getRequestParams();
        ret.put("uid", mUid);
        ret.put("lastindex", mLastIndex);
        ret.put("pagesize", mPageSize);
        return ret;
    }

    @Override
    public UserAPITrendsResponse parseResponse(JSONObject json) {
        // Any JSONException from the response constructor is printed and turns into a null return.
        UserAPITrendsResponse response = null;
        try {
            response = new UserAPITrendsResponse(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public class UserAPITrendsResponse extends BasicResponse {

        /**
         * Entries keep server order. An empty "data" array leaves the list empty.
         */
        public final List<Photo> mList = new ArrayList<>();

        public UserAPITrendsResponse(JSONObject json) throws JSONException {
            super(json);
            // getJSONArray and getJSONObject both throw on a missing or wrong-typed value. A
            // single non-object entry therefore fails the whole page, and parseResponse returns
            // null.
            final JSONArray arr = json.getJSONArray("data");
            for(int i = 0; i < arr.length(); i++) {
                mList.add(ParsePhoto.parse(arr.getJSONObject(i)));
            }
        }

    }

}
