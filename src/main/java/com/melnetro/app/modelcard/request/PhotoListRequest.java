/*
 * Fetches a page of photos from /album/getPhotosList as a GET with paging values, and maps each
 * array element to DynamicPhotoEntity through JsonUtils. parseResponse goes through parseBody,
 * which returns null instead of throwing when the response cannot be built.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.DynamicPhotoEntity;
import com.melnetro.app.modelcard.util.JsonUtils;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoListRequest extends MokaBaseApi {

    private final String lastIndex;
    private final String pageSize;

    @Override
    public BasicResponse parseResponse(JSONObject response) throws JSONException {
        return parseBody(response);
    }

    public PhotoListRequest(String lastIndex, String pageSize) {
        super("/album/getPhotosList");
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

    @Override
    public int getHttpRequestType() {
        return HTTP_GET;
    }

    public PhotoListResponse parseBody(JSONObject response) {
        PhotoListResponse photoList = null;
        try {
            photoList = new PhotoListResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return photoList;
    }

    public class PhotoListResponse extends BasicResponse {

        public final List<DynamicPhotoEntity> photos = new ArrayList<DynamicPhotoEntity>();

        public PhotoListResponse(JSONObject response) throws JSONException {
            super(response);
            // A missing or non-array data leaves photos empty instead of failing.
            JSONArray data = response.optJSONArray("data");
            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    // getJSONObject throws for an element that is not an object, which makes
                    // parseBody return null for the whole page.
                    JSONObject photo = data.getJSONObject(i);
                    photos.add(JsonUtils.fromJson(photo, DynamicPhotoEntity.class));
                }
            }
            DynamicPhotoEntity photo = JsonUtils.fromJson(response, DynamicPhotoEntity.class);
        }
    }
}
