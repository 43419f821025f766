/*
 * Requests /comments/mylist for a user's comments of a given comment type, paged by lastindex and
 * pagesize, and deserializes each element of the reply's data array into MyComments with Gson. The
 * HTTP method is left to the base class. parseResponse delegates to buildResponse, which returns
 * null when a JSONException escapes the response constructor.
 */
package com.melnetro.app.modelcard.request;

import com.google.gson.Gson;
import com.melnetro.app.modelcard.model.entity.comments.MyComments;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCommentsRequest extends MokaBaseApi {
    private final String uid;
    private final String lastIndex;
    private final String pageSize;
    private final String commentType;

    public MyCommentsRequest(String uid, String commentType, String lastIndex, String pageSize) {
        super("/comments/mylist");
        this.uid = uid;
        this.lastIndex = lastIndex;
        this.pageSize = pageSize;
        this.commentType = commentType;
    }


    @Override
    public BasicResponse parseResponse(JSONObject response) throws JSONException {
        return buildResponse(response);
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("uid", uid);
        params.put("lastindex", lastIndex);
        params.put("pagesize", pageSize);
        // The wire key is camelCase commentType while the paging keys are lowercase; the
        // constructor takes commentType second, before the paging values, which differs from the
        // field order.
        params.put("commentType", commentType);
        return params;
    }

    public MyCommentsResponse buildResponse(JSONObject jsonObject) {
        MyCommentsResponse response = null;
        try {
            response = new MyCommentsResponse(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public class MyCommentsResponse extends BasicResponse {

        public final List<MyComments> myComments = new ArrayList<>();

        public MyCommentsResponse(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            // optJSONArray tolerates a missing or non-array data value, and the length check skips
            // empty arrays, so both cases leave myComments empty rather than producing null.
            if (jsonArray != null && jsonArray.length() > 0) {
                int i = 0;
                for (int len = jsonArray.length(); i < len; ++i) {
                    myComments.add(new Gson().fromJson(jsonArray.get(i).toString(), MyComments.class));
                }
            }
        }
    }
}
