/*
 * Fetches one page of a user's comments from "/comments/mylist". The constructor stores uid,
 * lastindex and pagesize, and getRequestParams adds them to the base parameters. parseResponse
 * then builds a CommentsAPIMyListResponse whose mList holds one Comments per element of the
 * reply's "data" array.
 */
package com.melnetro.app.modelcard.net;

import com.melnetro.app.modelcard.model.entity.Comments;
import com.melnetro.app.modelcard.model.util.ParseComments;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的评论
 */
public class CommentsAPIMyList extends ModelServerAPI {

    private static final String RELATIVE_URL = "/comments/mylist";

    private final String mUid;
    private final String mLastIndex;
    private final String mPageSize;

    public CommentsAPIMyList(String uid,String lastIndex,String pageSize) {
        super(RELATIVE_URL);
        mUid=uid;
        mLastIndex=lastIndex;
        mPageSize=pageSize;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams ret = super.getRequestParams();
        ret.put("uid",mUid);
        ret.put("lastindex",mLastIndex);
        ret.put("pagesize",mPageSize);
        return ret;
    }

    /**
     * Returns null instead of throwing when the response constructor raises JSONException, so
     * callers must check for null before reading mList.
     */
    @Override
    public CommentsAPIMyListResponse parseResponse(JSONObject json) {
        CommentsAPIMyListResponse response = null;
        try {
            response = new CommentsAPIMyListResponse(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public class CommentsAPIMyListResponse extends BasicResponse {
        public final List<Comments> mList = new ArrayList<>();

        public CommentsAPIMyListResponse(JSONObject json) throws JSONException {
            super(json);
            // A missing, non-array or empty "data" leaves mList empty rather than failing. An
            // element that is not an object makes getJSONObject throw, which parseResponse turns
            // into a null result.
            JSONArray data=json.optJSONArray("data");
            if(null==data || data.length()<=0){
                return;
            }

            for(int i=0;i<data.length();i++){
                Comments entity= ParseComments.parse(data.getJSONObject(i));
                mList.add(entity);
            }
        }
    }
}
