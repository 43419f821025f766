/*
 * Requests one page of a user's favourited photos from "/favorite/getlist" and turns the reply
 * into Photo objects. The constructor fixes photoid, uid, a lastindex cursor and a page size, all
 * as strings, and getRequestParams adds them to ModelServerAPI's base parameters. parseResponse
 * builds a FavoriteAPIGetListResponse holding the parsed photos in server order plus the server's
 * total.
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

public class FavoriteAPIGetList extends ModelServerAPI {
    
    private static final String RELATIVE_URL = "/favorite/getlist";
    private final String mPhotoId;
    private final String mUid;
    private final String mLastIndex; // 0 表示最新 （注意类型）
    private final String mPageSize; // 分页大小

    public FavoriteAPIGetList(String photoid, String uid, String lastIndex, String pageSize) {
        super(RELATIVE_URL);
        mPhotoId = photoid;
        mUid = uid;
        mLastIndex = lastIndex;
        mPageSize = pageSize;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams ret = super.getRequestParams();
        ret.put("photoid", mPhotoId);
        ret.put("uid", mUid);
        ret.put("lastindex", mLastIndex);
        ret.put("pagesize", mPageSize);
        return ret;
    }

    @Override
    public FavoriteAPIGetListResponse parseResponse(JSONObject content) {
        
        // Malformed JSON, such as a reply without a "data" array, is only logged, and null is
        // returned instead of a response.
        FavoriteAPIGetListResponse rsp = null;
        try {
            rsp = new FavoriteAPIGetListResponse(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rsp;
    }
    
    public class FavoriteAPIGetListResponse extends BasicResponse{
        
        /**
         * Never null; it stays empty when the data array is empty.
         */
        public final ArrayList<Photo> mList = new ArrayList<Photo>();
        /** The server's count of all favourites, beside data. */
        public final String total;

        public FavoriteAPIGetListResponse(JSONObject data) throws JSONException {
            super(data);
            // optString gives an empty string when total is absent, while a missing data array
            // throws and aborts parsing.
            total = data.optString("total");
            
            JSONArray jArray = data.getJSONArray("data");
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject node = jArray.getJSONObject(i);
                Photo item = ParsePhoto.parse(node);
                mList.add(item);
            }
        }
    }
}
