/*
 * Loads a user's list of message groups from /messages/groups, where each data entry pairs an
 * optional latest message with a friend. The constructor keeps the uid and paging values, and
 * getRequestParams adds them to the base parameters. parseResponse builds a list of Message
 * objects, or returns null when the JSON cannot be read.
 */
package com.melnetro.app.modelcard.net;

import com.melnetro.app.modelcard.model.entity.Message;
import com.melnetro.app.modelcard.model.util.ParseUser;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息接口
 * {String} $uid 用户IDuid
 * {int} $lastindex 如果为通话记录，请不传值
 * {int} $pagesize 0:为通话记录，1：为公告分页数据
 */
public class MessagesAPIGroups extends ModelServerAPI {
    private static final String RELATIVE_URL = "/messages/groups";
    private final String mUid;
    private final String mLastIndex;
    private final String mPageSize;

    public MessagesAPIGroups(String uid, String lastindex, String pagesize) {
        super(RELATIVE_URL);
        this.mUid = uid;
        this.mLastIndex = lastindex;
        this.mPageSize = pagesize;
    }

    @Override
    protected RequestParams getRequestParams() {
        // The base parameters are kept, and uid, lastindex and pagesize are added as given.
        RequestParams ret = super.getRequestParams();
        ret.put("uid", mUid);
        ret.put("lastindex", mLastIndex);
        ret.put("pagesize", mPageSize);
        return ret;
    }

    @Override
    public MessagesAPIGroupsResponse parseResponse(JSONObject json) {
        MessagesAPIGroupsResponse response;
        try {
            response = new MessagesAPIGroupsResponse(json);
        } catch (JSONException e) {
            e.printStackTrace();
            response = null;
        }

        return response;
    }

    public class MessagesAPIGroupsResponse extends BasicResponse {
        public final ArrayList<Message> mList = new ArrayList<>();

        public MessagesAPIGroupsResponse(JSONObject json) throws JSONException {
            super(json);
            // data is required and each element must be an object. Otherwise JSONException
            // propagates and parseResponse yields null.
            final JSONArray data = json.getJSONArray("data");
            for (int i = 0; i < data.length(); ++i) {
                JSONObject obj = data.getJSONObject(i);
                JSONObject msgObj = obj.optJSONObject("message");
                Message m = new Message();
                // An entry without a message object still produces a Message. Its message fields
                // keep whatever a new Message starts with, but the friend is still set and the
                // entry is added, so the list holds one item per data element.
                if (msgObj != null) {
                    m.setId(msgObj.optString("id"));
                    m.setUid(msgObj.optString("uid"));
                    m.setType((msgObj.optString("type")));
                    m.setContent(msgObj.optString("content"));
                    m.setCount(msgObj.optString("count"));
                    m.setCreateline(msgObj.optString("createline"));
                }
                // The friend object is read outside the message check and parsed with ParseUser
                // for every entry.
                m.setUser(ParseUser.parse(obj.optJSONObject("friend")));
                mList.add(m);
            }

        }
    }
}
