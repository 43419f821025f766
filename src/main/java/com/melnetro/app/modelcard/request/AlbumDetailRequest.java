/*
 * Requests one album's detail from /album/detail by POST, sending the album id as id, and turns
 * the reply into an AlbumDetailResponse. parseResponse hands off to parseAlbumDetail, which builds
 * the inner response and returns null instead of throwing when the JSON is malformed.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.AlbumDetail;
import com.melnetro.app.modelcard.model.util.ParseAlbumDetailList;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumDetailRequest extends MokaBaseApi {

	private final String albumId;
    
    public AlbumDetailRequest(String albumId) {
        super("/album/detail");
        this.albumId = albumId;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("id", albumId);
        return params;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_POST;
    }

    @Override
    public BasicResponse parseResponse(JSONObject response) throws JSONException {
        return parseAlbumDetail(response);
    }
	
	 /**
	  * Prints any JSONException and then swallows it, so callers get null rather than an exception
	  * and must check for it.
	  */
	 public AlbumDetailResponse parseAlbumDetail(JSONObject response) {
		 AlbumDetailResponse resp = null;
	        try {
	            resp = new AlbumDetailResponse(response);
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
	        return resp;
	    }
	 
	 public class AlbumDetailResponse extends BasicResponse {

	    	public final AlbumDetail detail;

	        /**
	         * getString throws JSONException when data is absent, and parseAlbumDetail turns that
	         * into a null result.
	         */
	        public AlbumDetailResponse(JSONObject response) throws JSONException {
	            super(response);
	            detail = ParseAlbumDetailList.parse(response.getString("data"));
	        }
	    }
	
}
