/*
 * Fetches album tag types with a GET to "/album/getSetType" carrying for=1, and maps each element
 * of the reply's "data" array to a NewIndexType. It keeps both the list and the raw JSON text of
 * the array, and parsing failures leave them null instead of failing the request.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.NewIndexType;
import com.melnetro.app.modelcard.util.JsonUtils;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相册标签列表
 */
public class AlbumTypeRequest extends MokaBaseApi {

  public AlbumTypeRequest() {
    super("/album/getSetType");
  }

  @Override protected RequestParams getRequestParams() {
    RequestParams params = super.getRequestParams();
    params.put("for", "1");
    return params;
  }

  @Override public BasicResponse parseResponse(JSONObject jsonObject) throws JSONException {
    return parse(jsonObject);
  }

  @Override public int getHttpRequestType() {
    return HTTP_GET;
  }

  /**
   * Returns null when the BasicResponse base constructor or this response's constructor throws
   * JSONException.
   */
  public AlbumTypeResponse parse(JSONObject jsonObject) {
    AlbumTypeResponse response = null;
    try {
      response = new AlbumTypeResponse(jsonObject);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return response;
  }

  public class AlbumTypeResponse extends BasicResponse {
    public List<NewIndexType> types;
    public String rawData;

    public AlbumTypeResponse(JSONObject response) throws JSONException {
      super(response);

      // When "data" is missing or JSON null, types and rawData both stay null.
      if (!response.isNull("data")) {
        try {
          // If "data" is present but not an array, optJSONArray returns null and toString throws,
          // and the catch below then leaves both fields null.
          rawData = response.optJSONArray("data").toString();
          JSONArray data = response.optJSONArray("data");
          if (data != null) {
            types = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
              // optJSONObject yields null for an element that is not an object, and that null
              // still goes to JsonUtils.fromJson and its result into the list.
              NewIndexType indexType = JsonUtils.fromJson(data.optJSONObject(i), NewIndexType.class);
              types.add(indexType);
            }
          }
        } catch (Exception e) {
          // malformed data is ignored
        }
      }
    }
  }
}
