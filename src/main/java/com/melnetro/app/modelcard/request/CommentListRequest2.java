/*
 * Fetches one page of comments for the given id from /event/commentlist and turns the reply into a
 * list of EventComments. getRequestParams adds the id and paging values to the base parameters.
 * parseResponse hands the JSON to parseBody, which swallows a JSONException and returns null, so
 * callers get null rather than an exception.
 */
package com.melnetro.app.modelcard.request;

import com.google.gson.Gson;
import com.melnetro.app.modelcard.model.entity.comments.EventComments;
import com.melnetro.app.modelcard.util.StringUtils;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentListRequest2 extends MokaBaseApi {

    private final String id;
    private final String lastIndex;
    private final String pageSize;

    @Override
    public BasicResponse parseResponse(JSONObject response) throws JSONException {
        return parseBody(response);
    }

    public CommentListRequest2(String id, String lastIndex, String pageSize) {
        super("/event/commentlist");
        this.id = id;
        this.lastIndex = lastIndex;
        this.pageSize = pageSize;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("id", id);
        params.put("lastindex", lastIndex);
        params.put("pagesize", pageSize);
        return params;
    }

    public CommentListResponse parseBody(JSONObject response) {
        CommentListResponse commentList = null;
        try {
            commentList = new CommentListResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return commentList;
    }

    /**
     * This is a non-static inner class, so it can only be created through an enclosing request
     * instance, which is how parseBody creates it.
     */
    public class CommentListResponse extends BasicResponse {
        public final List<EventComments> comments = new ArrayList<>();

        public CommentListResponse(JSONObject response) throws JSONException {
            super(response);
            // A missing or JSON-null data key leaves comments empty. A data value that is not an
            // array does too, because optJSONArray returns null for it.
            if (!response.isNull("data")) {
                JSONArray data = response.optJSONArray("data");
                if (data != null && data.length() > 0) {
                    for (int i = 0; i < data.length(); i++) {
                        Gson gson = new Gson();
                        // Each element's string form is checked with StringUtils.isNonEmpty before
                        // Gson maps it to EventComments, and elements that fail that check are
                        // skipped.
                        if (StringUtils.isNonEmpty(data.get(i).toString())) {
                            EventComments comment = gson.fromJson(data.get(i).toString(),
                                    EventComments.class);
                            comments.add(comment);
                        }
                    }
                }
            }
        }
    }
}
