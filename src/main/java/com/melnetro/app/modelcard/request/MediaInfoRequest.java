/*
 * Loads a media detail page by object type and id from "/media/info" and builds a response holding
 * the item's FeedInfo and its author's User. Users who liked or rewarded the item are parsed from
 * two arrays and attached to the FeedInfo. A missing required key makes the response constructor
 * throw, and parse then returns null.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.FeedInfo;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.model.util.ParseFeedInfo;
import com.melnetro.app.modelcard.model.util.ParseUser;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Media Info（媒体详情页）
 */
public class MediaInfoRequest extends MokaBaseApi {
  private final String objectType, objectId;

  public MediaInfoRequest(String objectType, String objectId) {
    super("/media/info");

    this.objectType = objectType;
    this.objectId = objectId;

  }

  @Override protected RequestParams getRequestParams() {
    RequestParams requestParams = super.getRequestParams();
    requestParams.put("object_type", objectType);
    requestParams.put("object_id", objectId);
    return requestParams;
  }

  @Override public BasicResponse parseResponse(JSONObject jsonObject) throws JSONException {
    return parse(jsonObject);
  }

  public MediaInfoResponse parse(JSONObject jsonObject) {
    MediaInfoResponse response = null;
    try {
      response = new MediaInfoResponse(jsonObject);
    } catch (JSONException e1) {
      e1.printStackTrace();
    }

    return response;
  }

  public class MediaInfoResponse extends BasicResponse {
    public final FeedInfo feedInfo;
    public final User user;

    public MediaInfoResponse(JSONObject response) throws JSONException {
      super(response);

      // getJSONObject and getJSONArray throw JSONException when a key is missing or has the wrong
      // type, so "data", "info", "user", "likeusers" and "rewardUsers" must all be present for any
      // result.
      JSONObject jsonObject = response.getJSONObject("data");

      JSONObject objInfo = jsonObject.getJSONObject("info");
      JSONObject objUser = jsonObject.getJSONObject("user");
      JSONArray objLikeusers = jsonObject.getJSONArray("likeusers");
      JSONArray objRewardUsers = jsonObject.getJSONArray("rewardUsers");

      feedInfo = ParseFeedInfo.parse(objInfo);
      user = ParseUser.parse(objUser);

      // The like list is set on feedInfo only when the array has elements. An empty array leaves
      // whatever ParseFeedInfo produced.
      if (objLikeusers != null && objLikeusers.length() > 0) {
        ArrayList<User> users = new ArrayList<>();
        User temp;
        for (int i = 0; i < objLikeusers.length(); i++) {
          // getJSONObject throws on an element that is not an object, which aborts the whole
          // response and not just this entry.
          temp = ParseUser.parse(objLikeusers.getJSONObject(i));
          users.add(temp);
        }

        feedInfo.setLikeUsers(users);
      }

      // Works the same way as the likes block. For example, a rewardUsers array of two user
      // objects gives a list of two Users set on feedInfo.
      if (objRewardUsers != null && objRewardUsers.length() > 0) {
        ArrayList<User> users = new ArrayList<>();
        User temp;
        for (int i = 0; i < objRewardUsers.length(); i++) {
          temp = ParseUser.parse(objRewardUsers.getJSONObject(i));
          users.add(temp);
        }

        feedInfo.setRewardUsers(users);
      }
    }
  }
}
