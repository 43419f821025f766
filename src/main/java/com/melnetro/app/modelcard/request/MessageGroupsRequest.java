/*
 * Fetches a page of a user's message groups from "/messages/groups" with uid, lastindex and
 * pagesize. Each element of the reply's "data" array becomes one Message carrying the latest
 * message fields and the other party's User from "friend". A missing or non-array "data" throws,
 * and parse then returns null.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.Message;
import com.melnetro.app.modelcard.model.util.ParseUser;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageGroupsRequest extends MokaBaseApi {
  private final String uid;
  private final String lastIndex;
  private final String pageSize;

  public MessageGroupsRequest(String uid, String lastIndex, String pageSize) {
    super("/messages/groups");
    this.uid = uid;
    this.lastIndex = lastIndex;
    this.pageSize = pageSize;
  }

  @Override protected RequestParams getRequestParams() {
    RequestParams requestParams = super.getRequestParams();
    requestParams.put("uid", uid);
    requestParams.put("lastindex", lastIndex);
    requestParams.put("pagesize", pageSize);
    return requestParams;
  }

  @Override public BasicResponse parseResponse(JSONObject jsonObject) throws JSONException {
    return parse(jsonObject);
  }

  public MessageGroupsResponse parse(JSONObject jsonObject) {
    MessageGroupsResponse response = null;
    try {
      response = new MessageGroupsResponse(jsonObject);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return response;
  }

  public class MessageGroupsResponse extends BasicResponse {
    /**
     * Filled in the constructor in the order of the "data" array, with one entry per element.
     */
    public final ArrayList<Message> messages = new ArrayList<Message>();

    public MessageGroupsResponse(JSONObject response) throws JSONException {
      super(response);
      JSONArray jsonArray = response.getJSONArray("data");

      for (int i = 0; i < jsonArray.length(); i++) {
        // An element that is not an object throws and aborts the whole response.
        JSONObject data = jsonArray.getJSONObject(i);
        Message message = null;
        JSONObject object = data.optJSONObject("message");
        // A Message is created even when "message" is missing, so each array element yields an
        // entry. Without "message", the entry has only its user set.
        message = new Message();
        if (null != object) {
          message.setId(object.optString("id"));
          message.setUid(object.optString("uid"));
          message.setType(object.optString("type"));
          message.setContent(object.optString("content"));
          message.setCount(object.optString("count"));
          // Each field is read with optString, so an absent key becomes "" rather than null.
          message.setCreateline(object.optString("createline"));
        }

        /* 解析user信息 */
        message.setUser(ParseUser.parse(data.optJSONObject("friend")));
        messages.add(message);
      }
    }
  }
}
