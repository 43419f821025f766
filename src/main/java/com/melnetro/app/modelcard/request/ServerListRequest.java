/*
 * Fetches a page of listing entries from /home/getServerLists by GET. The request is filtered by
 * type, tag and province, sorted by orderBy, and extended with any caller-supplied extra
 * parameters. JsonUtils maps each element of the data array into a NewIndexShop.ListsBean inside a
 * ServerListResponse. buildResponse turns a JSONException into a null result.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.NewIndexShop;
import com.melnetro.app.modelcard.util.JsonUtils;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerListRequest extends MokaBaseApi {

    private final String type;
    private final String tag;
    private final String province;
    private final String lastIndex;
    private final String pageSize;
    private final String orderBy;
    /**
     * Optional extra query parameters; null means none are added.
     */
    private final Map<String, String> extraParams;

    public ServerListRequest(String type, String tag, String province, Map<String, String> extraParams, String lastIndex, String pageSize, String orderBy) {
        super("/home/getServerLists");
        this.type = type;
        this.tag = tag;
        this.province = province;
        this.extraParams = extraParams;
        this.lastIndex = lastIndex;
        this.pageSize = pageSize;
        this.orderBy = orderBy;
    }

    @Override protected RequestParams getRequestParams() {
        final RequestParams requestParams = super.getRequestParams();
        requestParams.put("type", type);
        requestParams.put("tag", tag);
        requestParams.put("province", province);
        requestParams.put("lastindex", lastIndex);
        requestParams.put("pagesize", pageSize);
        requestParams.put("orderBy", orderBy);
        // The extra entries are put after the fixed keys, so they are applied last. A caller
        // passing a key such as type puts that key a second time.
        if (extraParams != null) {
            for (Map.Entry<String,String> entry : extraParams.entrySet()){
                requestParams.put(entry.getKey(), entry.getValue());
            }
        }
        return requestParams;
    }

    @Override public int getHttpRequestType() {
        return HTTP_GET;
    }

    @Override public BasicResponse parseResponse(JSONObject response) throws JSONException {
        return buildResponse(response);
    }

    public ServerListResponse buildResponse(JSONObject jsonObject) {
        ServerListResponse response = null;
        try {
            response = new ServerListResponse(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public class ServerListResponse extends BasicResponse {
        public List<NewIndexShop.ListsBean> shops;

        public ServerListResponse(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            // shops is null when data is missing or JSON null, and an empty list when data is
            // present but not an array. Otherwise it holds one ListsBean per element, so callers
            // must check for null as well as for an empty list.
            if (!jsonObject.isNull("data")) {
                shops = new ArrayList<>();
                final JSONArray responseArray = jsonObject.optJSONArray("data");
                // The null test sits in the loop condition, so when data is not an array the loop
                // simply runs zero times.
                for (int i = 0; responseArray != null && i < responseArray.length(); i++) {
                    shops.add(JsonUtils.fromJson(responseArray.optJSONObject(i), NewIndexShop.ListsBean.class));
                }
            }
        }
    }
}
