/*
 * Submits a video entry by POSTing its url, photo id, title, tags, detail, hot flag and
 * coordinates to /video/add. The response type reads nothing beyond BasicResponse, and
 * parseVideoAdd returns null if building it throws JSONException.
 */
package com.melnetro.app.modelcard.request;

import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoAddRequest extends MokaBaseApi {

    private final String url;
    private final String photoId;
    private final String title;
    private final String tags;
    private final String detail;
    private final String hot;
    private final String longitude;
    private final String latitude;

    /**
     * All eight arguments are strings, including hot, longitude and latitude, so the caller
     * formats numbers and flags. The constructor checks none of them.
     */
    public VideoAddRequest(String url, String photoId, String title, String tags,
                           String detail, String hot, String longitude, String latitude) {
        super("/video/add");
        this.url = url;
        this.photoId = photoId;
        this.title = title;
        this.tags = tags;
        this.detail = detail;
        this.hot = hot;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("url", url);
        params.put("photoid", photoId);
        params.put("title", title);
        params.put("tags", tags);
        params.put("detail", detail);
        // The hot value is sent under the key ishot. Every other key here is its field name in
        // lower case.
        params.put("ishot", hot);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        return params;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_POST;
    }

    @Override
    public BasicResponse parseResponse(JSONObject response) throws JSONException {
        return parseVideoAdd(response);
    }

    /**
     * Any JSONException is printed and swallowed, so callers receive null and must test for it
     * before using the response.
     */
    public VideoAddResponse parseVideoAdd(JSONObject response) {
        VideoAddResponse resp = null;
        try {
            resp = new VideoAddResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resp;
    }

    public class VideoAddResponse extends BasicResponse {

        public VideoAddResponse(JSONObject response) throws JSONException {
            super(response);
        }
    }
}
