/*
 * Builds a paged request for album photos and turns its JSON reply into a list of Photo objects.
 * The constructor fixes the path and four query values, and getRequestParams adds them to the base
 * parameters. parseResponse hands the reply to toResponse, which builds an AlbumListResponse. Any
 * reply whose parsing throws JSONException yields null instead of a response.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.Photo;
import com.melnetro.app.modelcard.model.util.ParsePhoto;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获得相册图片
 */
public class AlbumListRequest2 extends MokaBaseApi {
    private final String uid;
    private final String type;
    private final String lastIndex;
    private final String pageSize;

    public AlbumListRequest2(String uid, String type, String lastIndex, String pageSize) {
        super("/album/lists");
        this.uid = uid;
        this.type = type;
        this.lastIndex = lastIndex;
        this.pageSize = pageSize;
    }

    @Override
    protected RequestParams getRequestParams() {
        // Starts from the base class's parameters so that anything the base adds is kept.
        // lastIndex and pageSize go out under the lower-case keys lastindex and pagesize.
        RequestParams params = super.getRequestParams();
        params.put("uid", uid);
        params.put("type", type);
        params.put("lastindex", lastIndex);
        params.put("pagesize", pageSize);
        return params;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_POST;
    }

    /**
     * Catches JSONException from the response constructor, prints its stack trace and returns
     * null, so callers must check for null.
     */
    public AlbumListResponse toResponse(JSONObject json) {
        AlbumListResponse response = null;
        try {
            response = new AlbumListResponse(json);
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
    public class AlbumListResponse extends BasicResponse {
        public final ArrayList<Photo> photos = new ArrayList<Photo>();

        public AlbumListResponse(JSONObject json) throws JSONException {
            super(json);
            // getJSONArray throws when data is missing or is not an array, which makes toResponse
            // return null. An empty array gives an empty photos list, and photos keep the server's
            // order.
            JSONArray dataArray = json.getJSONArray("data");
            for (int i = 0; i < dataArray.length(); i++) {
                Photo photo = ParsePhoto.parse(dataArray.optJSONObject(i));
                photos.add(photo);
            }
        }
    }
}
