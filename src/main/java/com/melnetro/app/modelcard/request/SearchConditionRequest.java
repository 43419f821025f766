/*
 * Fetches search conditions with a GET to /home/getSearchCondtion. Each element of the reply's
 * data array is mapped to a ShopSelectEntity through JsonUtils.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.ShopSelectEntity;
import com.melnetro.app.modelcard.util.JsonUtils;
import com.bravinix.library.basicsdk.net.http.BasicResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchConditionRequest extends MokaBaseApi {
    public SearchConditionRequest() {
        super("/home/getSearchCondtion");
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_GET;
    }

    @Override
    public BasicResponse parseResponse(JSONObject jsonObject) throws JSONException {
        // Builds the response directly, so a JSONException from the base constructor reaches the
        // caller; parse catches it instead and returns null.
        return new SearchConditionResponse(jsonObject);
    }

    public SearchConditionResponse parse(JSONObject response) {
        SearchConditionResponse result = null;
        try {
            result = new SearchConditionResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public class SearchConditionResponse extends BasicResponse {
        /**
         * Starts empty and stays empty when data is missing or is not an array, so the list is not
         * null after construction.
         */
        public ArrayList<ShopSelectEntity> shopSelects = new ArrayList<>();
        public SearchConditionResponse(JSONObject json) throws JSONException {
            super(json);

            JSONArray data = json.optJSONArray("data");
            if(null != data) {
                for (int index = 0; index < data.length(); index++) {
                    shopSelects.add(JsonUtils.fromJson(data.optJSONObject(index), ShopSelectEntity.class));
                }
            }
        }
    }
}
