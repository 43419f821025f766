/*
 * Requests home-page shop items with a GET to "/home/newIndex", filtered by type id and province
 * and limited by page size. The reply's "data.items" array is mapped element by element into
 * NewIndexShop objects.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.NewIndexShop;
import com.melnetro.app.modelcard.util.JsonUtils;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewIndexShopRequest extends MokaBaseApi {
  /**
   * The three parameters are public final fields, so callers can read back the values the request
   * was built with.
   */
  public final String typeId;
  public final String pageSize;
  public final String province;

  public NewIndexShopRequest(String typeId, String pageSize, String province) {
    super("/home/newIndex");
    this.typeId = typeId;
    this.pageSize = pageSize;
    this.province = province;
  }

  /**
   * Unlike the other paged requests here, there is no lastindex key; only type, page size and
   * province are sent.
   */
  @Override protected RequestParams getRequestParams() {
    RequestParams params = super.getRequestParams();
    params.put("type_id", typeId);
    params.put("pagesize", pageSize);
    params.put("province", province);
    return params;
  }

  @Override public BasicResponse parseResponse(JSONObject jsonObject) throws JSONException {
    return parse(jsonObject);
  }

  @Override public int getHttpRequestType() {
    return HTTP_GET;
  }

  public NewIndexShopResponse parse(JSONObject jsonObject) {
    NewIndexShopResponse response = null;
    try {
      response = new NewIndexShopResponse(jsonObject);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return response;
  }

  public class NewIndexShopResponse extends BasicResponse {
    public List<NewIndexShop> shops;

    public NewIndexShopResponse(JSONObject response) throws JSONException {
      super(response);

      // shops stays null, not empty, when "data" is null, absent or not an object, or has no "items" array.
      // Callers must tell null apart from an empty list.
      JSONObject data = response.optJSONObject("data");
      if (data != null) {
        JSONArray items = data.optJSONArray("items");
        if (items != null) {
          shops = new ArrayList<>();
          for (int i = 0; i < items.length(); i++) {
            // optJSONObject gives null for an element that is not an object, and that null is
            // passed to JsonUtils.fromJson. The list keeps one entry per array element, so a
            // three-element "items" gives three shops.
            JSONObject item = items.optJSONObject(i);
            shops.add(JsonUtils.fromJson(item,NewIndexShop.class));
          }
        }
      }
    }
  }
}
