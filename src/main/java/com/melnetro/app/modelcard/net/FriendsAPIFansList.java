/*
 * Fetches one page of a user's fans from /friends/fanslist as a POST and parses each data entry
 * into a User. The paging values are fixed at construction and added by getRequestParams.
 * parseResponse wraps the nested response constructor and yields null if the reply cannot be
 * parsed.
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
 * 粉丝列表
 * <p>
 * key	类型	必须	描述
 * uid	str	是	登录用户ID
 * lastindex	std	是	起始页为1，传入数字只可是大于等于1
 * pagesize	std	是	每页行数，不得为空
 * <p/>
 * {
 * "result": 1,
 * "msg": "获取粉丝列表成功",
 * "data": [
 * {
 * "id": 3,
 * "groupid": 0,
 * "password": "",
 * "gender": 1,
 * "imgurl": "",
 * "phone": "",
 * "email": "",
 * "birthday": 633967634,
 * "verifycode": "37gb",
 * "regdate": "",
 * "lastlogintime": 1329434007,
 * "updatetime": "",
 * "vip": 0,
 * "status": 0,
 * "validate": 0,
 * "logintimes": 15
 * }
 * ]
 * }
 */
public class FriendsAPIFansList extends ModelServerAPI {

    private static final String RELATIVE_URL = "/friends/fanslist";
    private final String mUid;
    private final String mLastIndex;
    private final String mPageSize;

    public FriendsAPIFansList(String uid, String lastIndex, String pageSize) {

        super(RELATIVE_URL);
        this.mUid = uid;
        this.mLastIndex = lastIndex;
        this.mPageSize = pageSize;
    }

    @Override
    protected RequestParams getRequestParams() {
        // The base parameters come first. The three values are added unchanged, so callers must
        // pass lastindex and pagesize already as strings.
        RequestParams ret = super.getRequestParams();
        ret.put("uid", mUid);
        ret.put("lastindex", mLastIndex);
        ret.put("pagesize", mPageSize);
        return ret;
    }

    @Override
    protected int getHttpRequestType() {
        // Overrides the base request type so the parameters go out in a POST.
        return HTTP_POST;
    }

    @Override
    public FriendsAPIFansListResponse parseResponse(JSONObject json) {
        FriendsAPIFansListResponse response;
        try {
            // Any JSONException from the response constructor, such as a missing data array, ends
            // here. The trace is printed and callers receive null rather than a partial list.
            response = new FriendsAPIFansListResponse(json);
        } catch (JSONException e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    public class FriendsAPIFansListResponse extends BasicResponse {

        public final List<User> mList;

        public FriendsAPIFansListResponse(JSONObject json) throws JSONException {
            super(json);

            mList = new ArrayList<>();
            // getJSONArray throws when data is absent or is not an array, unlike an optional
            // lookup. An empty array gives an empty mList.
            final JSONArray data = json.getJSONArray("data");
            for (int i = 0; i < data.length(); ++i) {
                mList.add(ParseUser.parse(data.getJSONObject(i)));
            }
        }
    }
}
