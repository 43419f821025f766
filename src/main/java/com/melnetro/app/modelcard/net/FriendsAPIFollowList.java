/*
 * Fetches one page of the users a given user follows from /friends/followlist, sent as a POST, and
 * parses every data entry with ParseUser. The constructor stores the paging values and
 * getRequestParams adds them. parseResponse returns the parsed list wrapper, or null on bad JSON.
 */
package com.melnetro.app.modelcard.net;

import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.model.util.ParseUser;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注列表
 * <p>
 * key	类型	必须	描述
 * uid	str	是	登录用户ID
 * lastindex	std	是	lastindex最初开始为1，每一次翻页，返回users的最后一个id传回参数，传入数字只可是大于等于1
 * pagesize	std	是	每页行数，不得为空
 * <p/>
 * {"result":1,"msg":"获取关注列表成功","data":[{"id":3,"groupid":0,"password":"","gender":1,"imgurl":"","phone":"","birthday":0,"verifycode":"S2N6","regdate":"","lastlogintime":1330423493,"updatetime":"","vip":0,"status":0,"validate":0,"logintimes":58}]}
 */
public class FriendsAPIFollowList extends ModelServerAPI {

    private static final String RELATIVE_URL = "/friends/followlist";
    private final String mUid;
    private final String mLastIndex;
    private final String mPageSize;

    public FriendsAPIFollowList(String uid, String lastIndex, String pageSize) {

        super(RELATIVE_URL);
        this.mUid = uid;
        this.mLastIndex = lastIndex;
        this.mPageSize = pageSize;
    }

    @Override
    protected RequestParams getRequestParams() {
        // Extends the base parameter set rather than replacing it. uid, lastindex and pagesize are
        // passed through as the strings given.
        RequestParams ret = super.getRequestParams();
        ret.put("uid", mUid);
        ret.put("lastindex", mLastIndex);
        ret.put("pagesize", mPageSize);
        return ret;
    }

    @Override
    protected int getHttpRequestType() {
        return HTTP_POST;
    }

    @Override
    public FriendsAPIFollowListResponse parseResponse(JSONObject json) {
        FriendsAPIFollowListResponse response;
        try {
            // The response constructor throws JSONException on a missing data array or on an
            // element that is not an object. That exception is caught here, printed and turned
            // into a null result that callers must check.
            response = new FriendsAPIFollowListResponse(json);
        } catch (JSONException e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    public class FriendsAPIFollowListResponse extends BasicResponse {

        public final List<User> mList;

        public FriendsAPIFollowListResponse(JSONObject json) throws JSONException {
            super(json);

            mList = new ArrayList<>();
            // Because this lookup is required, a reply without data fails the whole parse. Zero
            // entries give an empty list.
            final JSONArray data = json.getJSONArray("data");
            for (int i = 0; i < data.length(); ++i) {
                mList.add(ParseUser.parse(data.getJSONObject(i)));
            }
        }
    }
}
