/*
 * Edits album content by reusing CreateAlbumRequest. It sends to the same album create path with
 * the parent's parameters plus content, passing null for genre and setting. Both parse and
 * parseResponse go to parseAlbum, so replies come back as EditAlbumContentResponse, which extends
 * the parent's response type.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.AlbumDetail;
import com.melnetro.app.modelcard.model.util.ParseAlbumDetailList;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAlbumContentRequest extends CreateAlbumRequest {

    private final String content;

    /**
     * The narrower return type means calls to the parent's parse on this object also yield the
     * subclass response.
     */
    @Override
    public EditAlbumContentResponse parse(JSONObject jsonObject) {
        return parseAlbum(jsonObject);
    }

    @Override
    public BasicResponse parseResponse(JSONObject jsonObject) throws JSONException {
        return parseAlbum(jsonObject);
    }

    public EditAlbumContentRequest(String uid, String title, String albumType,
                                   String style, String description , String content) {
        super(uid, title, albumType, style, description,null,null);
        this.content = content;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("content", content);
        return params;
    }

    public EditAlbumContentResponse parseAlbum(JSONObject jsonObject) {
        EditAlbumContentResponse res = null;
        try {
            res = new EditAlbumContentResponse(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }

    public class EditAlbumContentResponse extends CreateAlbumResponse {
        public final AlbumDetail albumDetail;

        public EditAlbumContentResponse(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            // data is parsed twice, once by the parent constructor into album and again here into
            // albumDetail, so the two fields hold separately parsed AlbumDetail objects.
            albumDetail = ParseAlbumDetailList.parse(jsonObject.getString("data"));
        }
    }
}
