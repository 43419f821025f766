/*
 * Sends edited album fields for one album id to /album/edit by POST: title, type, description,
 * style, genre and setting. It then reads back the saved title. parseResponse routes through
 * parseAlbumEdit, which maps any JSONException to a null result.
 */
package com.melnetro.app.modelcard.request;

import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumEditRequest extends MokaBaseApi {
	
	private final String albumId;
	private final String title;
	private final String albumType;
	private final String description;
	private final String style;
	private final String albumGenre;
	private final String setting;

	public AlbumEditRequest(String albumId, String title, String albumType, String description, String style, String albumGenre, String setting) {
		super("/album/edit");
		this.albumId = albumId;
		this.title = title;
		this.albumType = albumType;
		this.description = description;
		this.style = style;
		this.albumGenre = albumGenre;
		this.setting = setting;
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = super.getRequestParams();
		// Every field is put even when it is null. What RequestParams does with a null value is
		// left to that class.
		params.put("id", albumId);
		params.put("title", title);
		params.put("album_type", albumType);
		params.put("description", description);
		params.put("style", style);
		params.put("album_genre", albumGenre);
		params.put("setting", setting);
        return params;
	}

	@Override
	public int getHttpRequestType() {
		return HTTP_POST;
	}

	@Override
	public BasicResponse parseResponse(JSONObject response) throws JSONException {
		return parseAlbumEdit(response);
	}
	
	/**
	 * Catches JSONException, prints it and returns null, so callers must null-check the result
	 * before reading albumTitle.
	 */
	public AlbumEditResponse parseAlbumEdit(JSONObject response) {
		AlbumEditResponse resp = null;
		try {
			resp = new AlbumEditResponse(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resp;
	}
	
	public class AlbumEditResponse extends BasicResponse {
		
		public final String albumTitle;
		
		public AlbumEditResponse(JSONObject response) throws JSONException {
			super(response);
			// Takes title from inside the data object; a missing data or title throws, and that
			// ends as null from parseAlbumEdit. Example: {"data":{"title":"Trip"}} gives
			// albumTitle "Trip".
			albumTitle = response.getJSONObject("data").getString("title");
		}
		
	}

}
