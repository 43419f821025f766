/*
 * Builds a POST to "/album/lists" for one user's albums, adding uid, album type and paging values
 * to the base parameters, and turns the reply into an AlbumListResponse. parseResponse hands off
 * to parse, which returns null instead of throwing when the reply can't be read.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.Album;
import com.melnetro.app.modelcard.model.util.ParseAlbumList;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相册列表请求
 */
public class AlbumListRequest extends MokaBaseApi {
  private final String uid;
  private final String albumType;
  private String lastIndex;

  private String pageSize;

  /**
   * Takes only the user id. albumType becomes "", and lastIndex and pageSize stay null, so
   * getRequestParams puts null under "lastindex" and "pagesize".
   */
  public AlbumListRequest(String uid) {
    super("/album/lists");
    this.uid = uid;
    this.albumType = "";
  }

  public AlbumListRequest(String uid, String albumType, String lastIndex, String pageSize) {
    super("/album/lists");
    this.uid = uid;
    this.albumType = albumType;
    this.lastIndex = lastIndex;
    this.pageSize = pageSize;
  }

  @Override public BasicResponse parseResponse(JSONObject jsonObject) throws JSONException {
    return parse(jsonObject);
  }

  @Override protected RequestParams getRequestParams() {
    RequestParams params = super.getRequestParams();
    params.put("uid", uid);
    params.put("album_type", albumType);
    params.put("lastindex", lastIndex);
    params.put("pagesize", pageSize);
    return params;
  }

  /**
   * Prints the trace of a JSONException and returns null, so callers get null rather than an
   * exception.
   */
  public AlbumListResponse parse(JSONObject jsonObject) {
    AlbumListResponse response = null;
    try {
      response = new AlbumListResponse(jsonObject);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return response;
  }

  @Override public int getHttpRequestType() {
    return HTTP_POST;
  }

  public class AlbumListResponse extends BasicResponse {
    public final List<Album> albums;
    public final String createEnable;

    public AlbumListResponse(JSONObject response) throws JSONException {
      super(response);

      // optString gives "" when "createEnable" is absent, so this field is never null.
      createEnable = response.optString("createEnable");
      // The "data" value is handed to ParseAlbumList as text, and optString gives "" when the key
      // is missing.
      albums = ParseAlbumList.parse(response.optString("data"));
    }
  }
}
