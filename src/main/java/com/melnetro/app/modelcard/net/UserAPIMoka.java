/*
 * Requests one page of a user's album photos by HTTP POST, filtered by a type string and paged by
 * a last-index cursor and a page size. The nested response walks the "data" array and parses each
 * entry with ParsePhoto. Results go into an ArrayList kept in server order.
 */
package com.melnetro.app.modelcard.net;

import com.melnetro.app.modelcard.model.entity.Photo;
import com.melnetro.app.modelcard.model.util.ParsePhoto;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAPIMoka extends ModelServerAPI {

    private static final String RELATIVE_URL = "/album/lists";

    private final String mUid;
    private final String mType;
    private final String mLastIndex;
    private final String mPageSize;

    /**
     * Argument order is uid, type, last index, page size. All four are sent as strings under
     * lowercase keys.
     */
    public UserAPIMoka(String uid, String type, String lastindex, String pagesize) {
        super(RELATIVE_URL);
        mUid = uid;
        mType = type;
        mLastIndex = lastindex;
        mPageSize = pagesize;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams ret = super.getRequestParams();
        ret.put("uid", mUid);
        ret.put("type", mType);
        ret.put("lastindex", mLastIndex);
        ret.put("pagesize", mPageSize);
        return ret;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_POST;
    }

    @Override
    public UserAPIMokaResponse parseResponse(JSONObject json) {
        // JSONException is printed and null is returned, so a missing "data" array yields null
        // rather than an empty list.
        UserAPIMokaResponse response = null;
        try {
            response = new UserAPIMokaResponse(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public class UserAPIMokaResponse extends BasicResponse {

        /**
         * Filled once in the constructor. An empty "data" array leaves it empty.
         */
        public final ArrayList<Photo> mList = new ArrayList<>();

        public UserAPIMokaResponse(JSONObject json) throws JSONException {
            super(json);
            // getJSONArray throws when "data" is missing or not an array. That case is caught in
            // parseResponse.
            final JSONArray arr = json.getJSONArray("data");
            for(int i = 0; i < arr.length(); i++) {
                // optJSONObject returns null for an entry that is not an object, so such an entry
                // reaches ParsePhoto.parse as null instead of aborting the loop. UserAPITrends
                // uses getJSONObject, so one bad entry fails that whole page.
                mList.add(ParsePhoto.parse(arr.optJSONObject(i)));
            }
        }

    }

}
