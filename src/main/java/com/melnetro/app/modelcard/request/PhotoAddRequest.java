/*
 * Registers an uploaded photo with a POST to "/photo/add", sending its URL, size, type, tags,
 * title, album, order, hot flag, detail text and location. JsonUtils maps the reply's "data"
 * object into an OOSPhotoAddEntity, and parse returns null if the base response constructor throws
 * JSONException.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.OOSPhotoAddEntity;
import com.melnetro.app.modelcard.util.JsonUtils;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Photo Add（新增图片）
 */
public class PhotoAddRequest extends MokaBaseApi {
  private final String uid;
  private final String type;
  private final String tags;
  private final String title;
  private final String longitude;
  private final String latitude;
  private final String url;
  private final String width;
  private final String height;
  private final String albumId;
  private final String sequence;
  private final String isHot;
  private final String detail;

  /**
   * All thirteen arguments are Strings, so a misplaced argument compiles and is sent under the
   * wrong key. Note that longitude and latitude come before url, width and height in this
   * signature.
   */
  public PhotoAddRequest(String uid, String type, String tags, String title, String longitude,
      String latitude, String url, String width, String height, String albumId, String sequence,
      String isHot, String detail) {
    super("/photo/add");
    this.uid = uid;
    this.url = url;
    this.width = width;
    this.height = height;
    this.type = type;
    this.tags = tags;
    this.title = title;
    this.albumId = albumId;
    this.sequence = sequence;
    this.isHot = isHot;
    this.detail = detail;
    this.longitude = longitude;
    this.latitude = latitude;
  }

  /**
   * Each field maps to one key, with albumId sent as "albumid" and isHot as "ishot".
   */
  @Override protected RequestParams getRequestParams() {
    RequestParams params = super.getRequestParams();
    params.put("uid", uid);
    params.put("width", width);
    params.put("url", url);
    params.put("height", height);
    params.put("type", type);
    params.put("tags", tags);
    params.put("title", title);
    params.put("albumid", albumId);
    params.put("sequence", sequence);
    params.put("ishot", isHot);
    params.put("detail", detail);
    params.put("longitude", longitude);
    params.put("latitude", latitude);
    return params;
  }

  @Override public BasicResponse parseResponse(JSONObject jsonObject) throws JSONException {
    return parse(jsonObject);
  }

  @Override public int getHttpRequestType() {
    return HTTP_POST;
  }

  public PhotoAddResponse parse(JSONObject jsonObject) {
    PhotoAddResponse response = null;
    try {
      response = new PhotoAddResponse(jsonObject);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return response;
  }

  public class PhotoAddResponse extends BasicResponse {
    public final OOSPhotoAddEntity addedPhoto;

    public PhotoAddResponse(JSONObject response) throws JSONException {
      super(response);
      // optJSONObject passes null to JsonUtils when "data" is missing or not an object.
      addedPhoto =
          JsonUtils.fromJson(response.optJSONObject("data"), OOSPhotoAddEntity.class);
    }
  }
}
