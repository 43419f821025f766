/*
 * Fetches a user's card from "/user/card" by uid and parses the reply's "data" object with
 * ParseMokaCard. The HTTP method is not overridden here, so it comes from the base class. parse
 * returns null when the base response constructor throws JSONException.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.MokaCard;
import com.melnetro.app.modelcard.model.util.ParseMokaCard;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名片
 */
public class UserCardRequest extends MokaBaseApi {
  private final String uid;

  public UserCardRequest(String uId) {
    super("/user/card");
    this.uid = uId;
  }

  @Override public BasicResponse parseResponse(JSONObject jsonObject) throws JSONException {
    return parse(jsonObject);
  }

  @Override protected RequestParams getRequestParams() {
    RequestParams params = super.getRequestParams();
    params.put("uid", uid);
    return params;
  }

  public UserCardResponse parse(JSONObject jsonObject) {
    UserCardResponse response = null;
    try {
      response = new UserCardResponse(jsonObject);
    } catch (JSONException e1) {
      e1.printStackTrace();
    }

    return response;
  }

  public class UserCardResponse extends BasicResponse {
    public MokaCard card = null;

    public UserCardResponse(JSONObject response) throws JSONException {
      super(response);
      // optJSONObject passes null to ParseMokaCard when "data" is missing or not an object.
      card = ParseMokaCard.parse(response.optJSONObject("data"));
    }
  }
}
