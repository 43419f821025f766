/*
 * Requests a page of PhotoGrapher entries from /home/index by GET, with type fixed to "2" and the
 * caller's uid, coordinates and paging values. ParsePhotoGrapher turns the reply's data array into
 * PhotoGrapher objects. Entries whose photo width or height is missing, blank or zero are then
 * dropped. buildResponse returns null if a JSONException is thrown while parsing.
 */
package com.melnetro.app.modelcard.request;

import android.text.TextUtils;

import com.melnetro.app.modelcard.model.entity.PhotoGrapher;
import com.melnetro.app.modelcard.model.util.ParsePhotoGrapher;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoGrapherRequest extends MokaBaseApi {

    private final String userId;
    private final String longitude;
    private final String latitude;
    private final String lastIndex;
    private final String pageSize;

    public PhotoGrapherRequest(String userId, String longitude, String latitude, String lastIndex, String pageSize) {
        super("/home/index");
        this.userId = userId;
        this.longitude = longitude;
        this.latitude = latitude;
        this.lastIndex = lastIndex;
        this.pageSize = pageSize;
    }

    @Override protected RequestParams getRequestParams() {
        final RequestParams requestParams = super.getRequestParams();
        requestParams.put("uid", userId);
        // The type is hard-coded here, unlike in HomeIndexRequest, which sends the same endpoint a
        // caller-chosen type.
        requestParams.put("type", "2");
        requestParams.put("longitude", longitude);
        requestParams.put("latitude", latitude);
        requestParams.put("lastindex", lastIndex);
        requestParams.put("pagesize", pageSize);
        return requestParams;
    }

    @Override public int getHttpRequestType() {
        return HTTP_GET;
    }

    @Override public BasicResponse parseResponse(JSONObject response) throws JSONException {
        return buildResponse(response);
    }

    public PhotoGrapherResponse buildResponse(JSONObject jsonObject) {
        PhotoGrapherResponse response = null;
        try {
            response = new PhotoGrapherResponse(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public class PhotoGrapherResponse extends BasicResponse {
        public final List<PhotoGrapher> photoGraphers = new ArrayList<>();

        public PhotoGrapherResponse(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            // getJSONArray throws when data is absent or is not an array, and any non-object
            // element throws too. Either way the whole response becomes null.
            final JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                photoGraphers.add(ParsePhotoGrapher.parse(jsonArray.getJSONObject(i)));
            }

            // Invalid entries are gathered first and removed after the loop, because removing from
            // photoGraphers during the for-each would throw ConcurrentModificationException. A
            // value such as " 0 " is trimmed to "0" and rejected. isEmpty runs before trim, so a
            // null size never reaches trim.
            List<PhotoGrapher> invalidData = new ArrayList<>();
            for (PhotoGrapher photoGrapher : photoGraphers){
                //过滤宽高是null或者空或者0的情况
                if (TextUtils.isEmpty(photoGrapher.getPhotoHeight()) || "0".equals(photoGrapher.getPhotoHeight().trim())
                        || TextUtils.isEmpty(photoGrapher.getPhotoWidth()) || "0".equals(photoGrapher.getPhotoWidth().trim())){
                    invalidData.add(photoGrapher);
                }
            }
            photoGraphers.removeAll(invalidData);
        }
    }
}
