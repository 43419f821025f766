/*
 * Requests a page of the hot home feed with a GET to "/home/hot", paged by lastindex and pagesize.
 * Gson maps the reply's "data" object into a Near, and the top-level "lastindex" is read
 * separately into the response.
 */
package com.melnetro.app.modelcard.request;

import com.google.gson.Gson;
import com.melnetro.app.modelcard.model.entity.Near;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热门
 */
public class HotHomeRequest extends MokaBaseApi {
  private final String lastIndex;
  private final String pageSize;

  public HotHomeRequest(String lastIndex, String pageSize) {
    super("/home/hot");
    this.lastIndex = lastIndex;
    this.pageSize = pageSize;
  }

  @Override protected RequestParams getRequestParams() {
    RequestParams params = super.getRequestParams();
    params.put("lastindex", lastIndex);
    params.put("pagesize", pageSize);
    return params;
  }

  @Override public BasicResponse parseResponse(JSONObject jsonObject) throws JSONException {
    return parse(jsonObject);
  }

  @Override public int getHttpRequestType() {
    return HTTP_GET;
  }

  public HotHomeResponse parse(JSONObject jsonObject) {
    HotHomeResponse response = null;
    try {
      response = new HotHomeResponse(jsonObject);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return response;
  }

  public class HotHomeResponse extends BasicResponse {
    public Near near;
    public String lastIndex;

    public HotHomeResponse(JSONObject response) throws JSONException {
      super(response);
      // Builds a new Gson for each response. The "data" object is turned back into text because
      // Gson reads JSON strings, not org.json objects.
      Gson gson = new Gson();
      JSONObject data = response.optJSONObject("data");
      // near stays null when "data" is absent or not an object.
      if (data != null) {
        near = gson.fromJson(data.toString(), Near.class);
      }
      // Read from the top level of the reply, not from "data". optString gives "" when the key is
      // absent.
      lastIndex = response.optString("lastindex");
    }
  }
}
