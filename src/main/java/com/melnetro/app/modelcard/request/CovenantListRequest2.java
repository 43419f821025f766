/*
 * Extends the covenant list request by adding object_type=-1 to the parent's parameters and by
 * returning a richer response. Both response entry points, buildResponse and parseResponse, route
 * through parseCovenants, so either one gives a CovenantListResponse2, or null when JSONException
 * is thrown.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.Covenant;
import com.melnetro.app.modelcard.model.util.ParseCovenantList;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 约单列表请求
 */
public class CovenantListRequest2 extends CovenantListRequest {

  @Override public CovenantListRequest.CovenantListResponse buildResponse(JSONObject jsonObject) {
    return parseCovenants(jsonObject);
  }

  @Override public BasicResponse parseResponse(JSONObject jsonObject) throws JSONException {
    return parseCovenants(jsonObject);
  }

  public CovenantListRequest2(String uid, String type, String lastIndex, String pageSize) {
    super(uid, type, lastIndex, pageSize);
  }

  @Override protected RequestParams getRequestParams() {
    // Calls the parent first so its uid, type and paging values are included, and then puts
    // object_type on top of them.
    RequestParams params = super.getRequestParams();
    params.put("object_type", "-1");
    return params;
  }

  public CovenantListResponse2 parseCovenants(JSONObject jsonObject) {
    CovenantListResponse2 response = null;
    try {
      response = new CovenantListResponse2(jsonObject);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return response;
  }

  public class CovenantListResponse2 extends CovenantListRequest.CovenantListResponse {
    public final List<Covenant> covenants2;

    /**
     * Runs the parent response constructor first, then separately parses the "data" text into
     * covenants2.
     */
    public CovenantListResponse2(JSONObject response) throws JSONException {
      super(response);
      covenants2 = ParseCovenantList.parse(response.optString("data"));
    }
  }
}
