/*
 * Loads a page of the home list of users near a location from /home/index via POST. The caller
 * supplies the user id, longitude, latitude and paging values, all as strings, and
 * getRequestParams adds them to the base parameters. parseResponse builds a response holding both
 * the raw data text and the parsed User list. It returns null when the JSON is unreadable.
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
 * {String} $latitude 经纬度
 * {String} $longitude 经纬度
 * {String} $uid 用户IDuid
 * {std} $lastindex 翻页标记值 lastindex 传空或者初始值为1，每一次翻页，返回users的最后一个id传回参数
 * {std} $pagesize 每页行数
 * <p/>
 * Array
 * (
 * [result] => 1
 * [msg] => 获取首页列表成功
 * [data] => Array
 * (
 * [0] => Array
 * (
 * [id] => 209
 * [groupid] => 0
 * [gender] => 1
 * [phone] =>
 * [email] =>
 * [birthday] => 0
 * [verifycode] => 6JB6
 * [regdate] =>
 * [lastlogintime] => 1345248952
 * [updatetime] =>
 * [vip] => 0
 * [status] => 0
 * [validate] => 0
 * [logintimes] => 36
 * [longitude] => 1330431017
 * [latitude] => 726055570
 * [distance] => 369148.571407
 * )
 * <p/>
 * )
 * <p/>
 * )
 */
public class IndexAPIIndex extends ModelServerAPI {
    private static final String RELATIVE_URL = "/home/index";
    private final String mUid;
    private final String mLongitude;
    private final String mLatitude;
    private final String mLastIndex;
    private final String mPageSize;


    /**
     * The longtitude argument becomes mLongitude and is sent under the key longitude.
     */
    public IndexAPIIndex(String uid, String longtitude, String latitude, String lastIndex, String pageSize) {
        super(RELATIVE_URL);
        this.mUid = uid;
        this.mLongitude = longtitude;
        this.mLatitude = latitude;
        this.mLastIndex = lastIndex;
        this.mPageSize = pageSize;

    }

    @Override
    protected RequestParams getRequestParams() {
        // The base parameters are kept and five values are added. The coordinates go out as the
        // caller's strings, with no formatting or range check.
        RequestParams ret = super.getRequestParams();
        ret.put("uid", mUid);
        ret.put("longitude", mLongitude);
        ret.put("latitude", mLatitude);
        ret.put("lastindex", mLastIndex);
        ret.put("pagesize", mPageSize);
        return ret;
    }

    @Override
    public int getHttpRequestType() {
        // Fixes the request as a POST.
        return HTTP_POST;
    }

    @Override
    public IndexAPIIndexResponse parseResponse(JSONObject json) {
        IndexAPIIndexResponse response;
        try {
            response = new IndexAPIIndexResponse(json);
        } catch (JSONException e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    public class IndexAPIIndexResponse extends BasicResponse {
        public final String mJson;
        public final List<User> mList;

        public IndexAPIIndexResponse(JSONObject json) throws JSONException {
            super(json);
            // mJson keeps the data value as text and is read before the parse loop. A missing data
            // key throws here, so parseResponse returns null.
            mJson = json.getString("data");
            mList = new ArrayList<User>();
            // The same data value is read again, this time as an array, so both fields describe
            // one list. Each element must be an object or getJSONObject throws.
            final JSONArray data = json.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                final User user = ParseUser.parse(data.getJSONObject(i));
                mList.add(user);
            }
        }


    }
}
