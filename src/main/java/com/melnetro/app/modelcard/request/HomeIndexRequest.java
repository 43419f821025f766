/*
 * Queries /home/index by GET, filtering by uid, type, province, city, coordinates and paging
 * values, all passed through as strings. The reply becomes a HomeIndexResponse that holds the data
 * member as raw text. When data is an array, it also holds that member as a list of users parsed
 * by ParseUser. buildResponse converts a JSONException during parsing into a null result.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.model.util.ParseUser;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeIndexRequest extends MokaBaseApi {

    private final String userId;
    private final String province;
    private final String city;
    private final String longitude;
    private final String latitude;
    private final String lastIndex;
    private final String pageSize;
    private final String type;

    /**
     * The argument order differs from the field order: province, city and type come before userId,
     * so callers must follow this signature exactly.
     */
    public HomeIndexRequest(String province, String city, String type, String userId, String longitude, String latitude, String lastIndex, String pageSize) {
        super("/home/index");
        this.userId = userId;
        this.province = province;
        this.city = city;
        this.longitude = longitude;
        this.latitude = latitude;
        this.lastIndex = lastIndex;
        this.pageSize = pageSize;
        this.type = type;
    }

    @Override protected RequestParams getRequestParams() {
        final RequestParams requestParams = super.getRequestParams();
        requestParams.put("uid", userId);
        requestParams.put("type", type);
        requestParams.put("province", province);
        requestParams.put("city", city);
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

    public HomeIndexResponse buildResponse(JSONObject jsonObject) {
        HomeIndexResponse response = null;
        try {
            response = new HomeIndexResponse(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public class HomeIndexResponse extends BasicResponse {

        public final List<User> users;

        public final String rawData;
        
        public HomeIndexResponse(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            // optString returns the text of data whatever its type. rawData therefore holds an
            // array's JSON text, an object's text, or an empty string when data is missing.
            rawData = jsonObject.optString("data");
            users = new ArrayList<>();
            // optJSONArray returns null when data is not an array, so users stays empty instead of
            // throwing. A non-object element inside an array still throws and nulls the whole
            // response.
            final JSONArray jsonArray = jsonObject.optJSONArray("data");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    users.add(ParseUser.parse(jsonArray.getJSONObject(i)));
                }
            }
        }
    }
}
