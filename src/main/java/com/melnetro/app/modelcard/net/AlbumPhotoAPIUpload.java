/*
 * Uploads a photo into a given album: it reuses PhotoAPIUpload for the user, photo metadata and
 * image stream, then adds the album id and sequence and sends by POST. The response keeps whatever
 * PhotoAPIUploadResponse reads and adds a Photo parsed from the data object.
 */
package com.melnetro.app.modelcard.net;

import com.melnetro.app.modelcard.model.entity.Photo;
import com.melnetro.app.modelcard.model.util.ParsePhoto;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumPhotoAPIUpload extends PhotoAPIUpload {
    private final String mAlbumId;
    private final String mSequence;

    public AlbumPhotoAPIUpload(String uid, String type, String tags,
                               String title, String longtitude, String latitude,
                               InputStream stream,
                               String albumid, String sequence) {
        super(uid, type, tags, title, longtitude, latitude, stream);

        mAlbumId = albumid;
        mSequence = sequence;
    }

    @Override
    protected RequestParams getRequestParams() {
        // Starting from the parent's parameters keeps whatever PhotoAPIUpload builds, so only
        // albumid and sequence are added here.
        final RequestParams ret = super.getRequestParams();

        ret.put("albumid", mAlbumId);
        ret.put("sequence", mSequence);
        return ret;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_POST;
    }

    @Override
    public AlbumPhotoAPIUploadResponse parseResponse(JSONObject json) {
        AlbumPhotoAPIUploadResponse response;
        try {
            response = new AlbumPhotoAPIUploadResponse(json);
        } catch (JSONException e) {
            e.printStackTrace();

            // A JSONException from this constructor or from the parent response is reported only
            // by a stack trace and a null return.
            response = null;
        }
        return response;
    }

    public class AlbumPhotoAPIUploadResponse extends PhotoAPIUploadResponse {
        public final Photo mPhoto;

        public AlbumPhotoAPIUploadResponse(JSONObject json) throws JSONException {
            super(json);

            mPhoto = ParsePhoto.parse(json.optJSONObject("data"));
        }
    }
}
