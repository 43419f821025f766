/*
 * Fetches the album set types with a parameterless GET to the album getSetType path. parse builds
 * a GetSetTypeResponse, which converts each object in the data array to a SetType through
 * JsonUtils.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.SetType;
import com.melnetro.app.modelcard.util.JsonUtils;
import com.bravinix.library.basicsdk.net.http.BasicResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSetTypeRequest extends MokaBaseApi {

    public GetSetTypeRequest() {
        super("/album/getSetType");
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_GET;
    }

    @Override
    public BasicResponse parseResponse(JSONObject jsonObject) throws JSONException {
        return parse(jsonObject);
    }

    public GetSetTypeResponse parse(JSONObject jsonObject) {
        GetSetTypeResponse res = null;
        try {
            res = new GetSetTypeResponse(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }

    public class GetSetTypeResponse extends BasicResponse {
        /**
         * The list is initialised before the constructor body runs, so it is empty rather than
         * null when data is missing or not an array.
         */
        public final List<SetType> setTypes = new ArrayList<SetType>();
        public GetSetTypeResponse(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            if(jsonObject.optJSONArray("data")!=null)
            {
                JSONArray array = jsonObject.optJSONArray("data");
                for(int i=0;i<array.length();i++)
                {
                    // getJSONObject throws if an element is not an object, and then parse returns
                    // null for the whole response.
                    setTypes.add(JsonUtils.fromJson(array.getJSONObject(i), SetType.class));
                }
            }
        }
    }
}
