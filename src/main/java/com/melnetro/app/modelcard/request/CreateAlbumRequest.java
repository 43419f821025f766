/*
 * Creates an album with a POST to the album create path. The seven constructor values are sent as
 * uid, title, album_type, style, description, album_genre and setting. parseResponse routes to
 * parse, which builds a CreateAlbumResponse, and ParseAlbumDetailList turns that response's data
 * string into an AlbumDetail. EditAlbumContentRequest extends this class and reuses both its
 * parameters and its response type.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.AlbumDetail;
import com.melnetro.app.modelcard.model.util.ParseAlbumDetailList;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateAlbumRequest extends MokaBaseApi {

    private final String uid;
    private final String title;
    private final String albumType;
    private final String style;
    private final String description;
    private final String albumGenre;
    private final String setting;

    public CreateAlbumRequest(String uid, String title, String albumType, String style, String description, String albumGenre,String setting) {
        super("/album/create");
        this.uid = uid;
        this.title = title;
        this.albumType = albumType;
        this.style = style;
        this.description = description;
        this.albumGenre = albumGenre;
        this.setting = setting;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_POST;
    }

    @Override
    public BasicResponse parseResponse(JSONObject jsonObject) throws JSONException {
        return parse(jsonObject);
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("uid", uid);
        params.put("title",title);
        params.put("album_type",albumType);
        params.put("style", style);
        params.put("description", description);
        params.put("album_genre", albumGenre);
        params.put("setting", setting);
        return params;
    }



    /**
     * A JSONException from the response constructor is printed and swallowed, so any response
     * whose constructor throws reaches the caller as null.
     */
    public CreateAlbumResponse parse(JSONObject jsonObject) {
        CreateAlbumResponse res = null;
        try {
            res = new CreateAlbumResponse(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }

    public class CreateAlbumResponse extends BasicResponse {
        public final AlbumDetail album;
        public CreateAlbumResponse(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            // getString throws when data is missing, and parse turns that into a null result.
            // ParseAlbumDetailList receives data in string form.
            album = ParseAlbumDetailList.parse(jsonObject.getString("data"));
        }
    }
}
