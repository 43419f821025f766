/*
 * Edits an existing album with a POST to the album edit path, sending the id along with title,
 * album_type, description, style and content. parseResponse goes through parse, whose
 * EditAlbumResponse reads nothing beyond what BasicResponse handles.
 */
package com.melnetro.app.modelcard.request;

import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAlbumRequest extends MokaBaseApi {

    private final String albumId;
    private final String title;
    private final String albumType;
    private final String description;
    private final String style;
    private final String content;

    public EditAlbumRequest(String albumId, String title, String albumType, String description,
                            String style,String content) {
        super("/album/edit");
        this.albumId = albumId;
        this.title = title;
        this.albumType = albumType;
        this.description = description;
        this.style = style;
        this.content = content;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        // The albumId field goes out under the plain key id, not album_id.
        params.put("id", albumId);
        params.put("title",title);
        params.put("album_type",albumType);
        params.put("description", description);
        params.put("style", style);
        params.put("content",content);
        return params;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_POST;
    }

    @Override
    public BasicResponse parseResponse(JSONObject jsonObject) throws JSONException {
        return parse(jsonObject);
    }

    /**
     * A JSONException from the response constructor is printed, and the method returns null
     * instead of rethrowing.
     */
    public EditAlbumResponse parse(JSONObject jsonObject) {
        EditAlbumResponse res = null;
        try {
            res = new EditAlbumResponse(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * This response has no fields of its own, so callers get only what the BasicResponse
     * constructor takes from the JSON.
     */
    public class EditAlbumResponse extends BasicResponse {

        public EditAlbumResponse(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
        }
    }
}
