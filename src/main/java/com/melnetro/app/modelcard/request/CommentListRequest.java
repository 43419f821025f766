/*
 * Requests /comments/getlist for an object's comments, sending object type, id, lastindex and
 * pagesize, and maps each element of the reply's data array to a FeedComments via Gson. The HTTP
 * method is left to the base class. parseResponse delegates to buildResponse, which yields null
 * when the data array is missing.
 */
package com.melnetro.app.modelcard.request;

import com.google.gson.Gson;
import com.melnetro.app.modelcard.model.entity.comments.FeedComments;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentListRequest extends MokaBaseApi {
    private final String objectType;
    private final String objectId;
    private final String lastIndex;
    private final String pageSize;

    @Override
    public BasicResponse parseResponse(JSONObject jsonObject) throws JSONException {
        return buildResponse(jsonObject);
    }

    public CommentListRequest(String objectType, String objectId, String lastIndex, String pageSize) {
        super("/comments/getlist");
        this.objectType = objectType;
        this.objectId = objectId;
        this.lastIndex = lastIndex;
        this.pageSize = pageSize;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("object_type", objectType);
        params.put("object_id", objectId);
        params.put("lastindex", lastIndex);
        params.put("pagesize", pageSize);
        return params;
    }

    /**
     * Only JSONException is caught, so an element that makes Gson throw its own runtime exception
     * propagates to the caller instead of producing null.
     */
    public CommentListResponse buildResponse(JSONObject jsonObject) {
        CommentListResponse response = null;
        try {
            response = new CommentListResponse(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public class CommentListResponse extends BasicResponse {

        public final List<FeedComments> comments = new ArrayList<>();

        public CommentListResponse(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            // getJSONArray requires data to be an array. Each element is turned back into JSON
            // text with toString and parsed by a fresh Gson, so the list keeps the array's order.
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            int i = 0;
            for (final int len = jsonArray.length(); i < len; ++i) {
                comments.add(new Gson().fromJson(jsonArray.get(i).toString(), FeedComments.class));
            }
        }
    }
}
