/*
 * Fetches one page of the fans list for a user id from /friends/fanslist by POST, sending uid,
 * lastindex and pagesize as the given strings. parseResponse routes the JSON through
 * buildResponse, which builds a FansListResponse. Its users list holds one ParseUser result for
 * each element of the data array, in server order.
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

public class FansListRequest extends MokaBaseApi {

    private final String userId;
    private final String lastIndex;
    private final String pageSize;

    public FansListRequest(String userId, String lastIndex, String pageSize) {
        super("/friends/fanslist");
        this.userId = userId;
        this.lastIndex = lastIndex;
        this.pageSize = pageSize;
    }

    @Override protected RequestParams getRequestParams() {
        final RequestParams requestParams = super.getRequestParams();
        requestParams.put("uid", userId);
        requestParams.put("lastindex", lastIndex);
        requestParams.put("pagesize", pageSize);
        return requestParams;
    }

    @Override protected int getHttpRequestType() {
        return HTTP_POST;
    }

    @Override public BasicResponse parseResponse(JSONObject response) throws JSONException {
        return buildResponse(response);
    }

    /**
     * Any JSONException raised while the response is built yields null here, after the stack trace
     * is printed.
     */
    public FansListResponse buildResponse(JSONObject jsonObject) {
        FansListResponse response = null;
        try {
            response = new FansListResponse(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public class FansListResponse extends BasicResponse {
        public final List<User> users = new ArrayList<>();

        public FansListResponse(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            // getJSONArray throws when data is missing or is not an array, which makes
            // buildResponse return null, while an empty array gives an empty users list. A
            // non-object element also makes getJSONObject throw, so one bad entry discards the
            // whole page.
            final JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                users.add(ParseUser.parse(jsonArray.getJSONObject(i)));
            }
        }
    }
}
