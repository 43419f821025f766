/*
 * Fetches the likes recorded for one photo from /likes/getlist and maps each data entry straight
 * into a Like, without a separate parser class. parseResponse returns the response, or null when
 * the JSON cannot be read.
 */
package com.melnetro.app.modelcard.net;

import com.melnetro.app.modelcard.model.entity.Like;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*{String} $photoid 照片ID
*/
public class LikesAPIGetList extends ModelServerAPI {

    private static final String RELATIVE_URL = "/likes/getlist";
    private final String mPhotoId;

    public LikesAPIGetList(String photoid) {

        super(RELATIVE_URL);
        this.mPhotoId = photoid;

    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams ret = super.getRequestParams();
        ret.put("photoid", mPhotoId);
        return ret;
    }

    @Override
    public LikeAPIGetListResponse parseResponse(JSONObject json) {

        LikeAPIGetListResponse response;
        try {
            response = new LikeAPIGetListResponse(json);
        } catch (JSONException e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    public class LikeAPIGetListResponse extends BasicResponse {
        public final List<Like> mList;

        /**
         * A missing data array, or an element that is not an object, throws JSONException.
         * parseResponse turns that into null.
         */
        public LikeAPIGetListResponse(JSONObject json) throws JSONException {
            super(json);
            Like entity;
            mList = new ArrayList<>();
            final JSONArray data = json.getJSONArray("data");
            for (int i = 0; i < data.length(); ++i) {
                final JSONObject obj = data.getJSONObject(i);
                // A fresh Like is created on each pass, so the list entries are distinct objects
                // even though the variable is declared outside the loop.
                entity = new Like();
                // optString returns an empty string for a missing key, so absent fields become
                // empty strings rather than failing the parse.
                entity.setId(obj.optString("id"));
                entity.setPhotoid(obj.optString("photoid"));
                entity.setUid((obj.optString("uid")));
                entity.setIp(obj.optString("ip"));
                entity.setCreateline(obj.optString("createline"));
                mList.add(entity);
            }
        }
    }
}
