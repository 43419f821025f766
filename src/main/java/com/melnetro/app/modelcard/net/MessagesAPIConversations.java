/*
 * Retrieves the messages exchanged between a user and one friend from /messages/conversations.
 * Each data entry is parsed into a Message with its friend attached as a User. The constructor
 * keeps the uid, friend id and paging values, and getRequestParams adds them to the base set.
 * parseResponse yields the response, or null on a JSONException.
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
 * 通话记录接口
 * {String} $uid 用户IDuid
 * {String} $friendid 好友IDfriendid
 * {int} $lastindex 如果为通话记录，请不传值
 * {int} $pagesize 0:为通话记录，1：为公告分页数据
 */

public class MessagesAPIConversations extends ModelServerAPI {
    private static final String RELATIVE_URL = "/messages/conversations";
    private final String mUid;
    private final String mFriendId;
    private final String mLastIndex;
    private final String mPageSize;

    public MessagesAPIConversations(String uid, String friendid, String lastindex, String pagesize) {
        super(RELATIVE_URL);
        this.mUid = uid;
        this.mFriendId = friendid;
        this.mLastIndex = lastindex;
        this.mPageSize = pagesize;
    }

    @Override
    protected RequestParams getRequestParams() {
        // All four values are put as given, on top of the base parameters.
        RequestParams ret = super.getRequestParams();
        ret.put("uid", mUid);
        ret.put("friendid", mFriendId);
        ret.put("lastindex", mLastIndex);
        ret.put("pagesize", mPageSize);
        return ret;
    }

    @Override
    public MessagesAPIConversationsResponse parseResponse(JSONObject json) {
        MessagesAPIConversationsResponse response;
        try {
            response = new MessagesAPIConversationsResponse(json);
        } catch (JSONException e) {
            e.printStackTrace();
            response = null;
        }

        return response;
    }

    public class MessagesAPIConversationsResponse extends BasicResponse {
        /**
         * This field is initialized once super(json) has returned, so the list exists before the
         * loop fills it.
         */
        public final ArrayList<Message> mList = new ArrayList<>();

        public MessagesAPIConversationsResponse(JSONObject json) throws JSONException {
            super(json);
            // A missing data array throws here, so the whole response fails and parseResponse
            // returns null.
            final JSONArray data = json.getJSONArray("data");
            for (int i = 0; i < data.length(); ++i) {
                JSONObject obj = data.optJSONObject(i);
                Message m = new Message();
                // Each field is read with optString, so a missing key becomes an empty string.
                // Width and height are kept as text too.
                m.setId(obj.optString("id"));
                m.setUid(obj.optString("uid"));
                m.setType(obj.optString("type"));
                m.setContent(obj.optString("content"));
                m.setCount(obj.optString("count"));
                m.setCreateline(obj.optString("createline"));
                // The nested friend object is looked up optionally, parsed with ParseUser and
                // attached as the message's user.
                m.setUser(ParseUser.parse(obj.optJSONObject("friend")));
                m.setWidth(obj.optString("width"));
                m.setHeight(obj.optString("height"));
                mList.add(m);
            }
        }
    }
}
