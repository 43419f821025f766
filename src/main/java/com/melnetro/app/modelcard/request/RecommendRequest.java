/*
 * Requests Recommend entries from /home/recommend by POST for a given type and page size, always
 * sending "-1" for province and city. The data member is kept as raw text. ParseRecommend also
 * turns that same text into the recommends list. buildResponse returns null when a JSONException
 * is thrown.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.Recommend;
import com.melnetro.app.modelcard.model.util.ParseRecommend;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendRequest extends MokaBaseApi {

    private final String province;
    private final String city;
    private final String type;
    private final String pageSize;

    public RecommendRequest(String type, String pageSize) {
        super("/home/recommend");
        // Both values are fixed in the constructor, so no caller can set a region through this
        // class.
        this.province = "-1";
        this.city = "-1";
        this.type = type;
        this.pageSize = pageSize;
    }

    @Override protected RequestParams getRequestParams() {
        final RequestParams requestParams = super.getRequestParams();
        requestParams.put("province", province);
        requestParams.put("city", city);
        requestParams.put("type", type);
        requestParams.put("pagesize",pageSize);
        return requestParams;
    }

    @Override public int getHttpRequestType() {
        return HTTP_POST;
    }

    @Override public BasicResponse parseResponse(JSONObject response) throws JSONException {
        return buildResponse(response);
    }

    public RecommendResponse buildResponse(JSONObject jsonObject) {
        RecommendResponse response = null;
        try {
            response = new RecommendResponse(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public class RecommendResponse extends BasicResponse {

        public final String rawData;
        public final List<Recommend> recommends;

        public RecommendResponse(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            // getString throws when data is absent, so a reply without data makes buildResponse
            // return null.
            rawData = jsonObject.getString("data");
            recommends = ParseRecommend.parse(jsonObject.getString("data"));
        }
    }
}
