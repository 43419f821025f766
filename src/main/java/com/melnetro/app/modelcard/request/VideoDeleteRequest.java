/*
 * Sends a video id to /video/delete by GET under the key vid. The response type reads nothing
 * beyond BasicResponse.
 */
package com.melnetro.app.modelcard.request;

import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除视频
 */
public class VideoDeleteRequest extends MokaBaseApi {

    private final String videoId;

    public VideoDeleteRequest(String videoId) {
        super("/video/delete");
        this.videoId = videoId;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        // The key is vid, which differs from the field name videoId.
        params.put("vid", videoId);
        return params;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_GET;
    }

    @Override
    public BasicResponse parseResponse(JSONObject response) throws JSONException {
        return parseVideoDelete(response);
    }

    /**
     * Returns null, after printing the stack trace, when JSONException is thrown.
     * VideoDeleteResponse only calls the base constructor, so only BasicResponse can cause that.
     */
    public VideoDeleteResponse parseVideoDelete(JSONObject response) {
        VideoDeleteResponse resp = null;
        try {
            resp = new VideoDeleteResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resp;
    }

    public class VideoDeleteResponse extends BasicResponse {

        public VideoDeleteResponse(JSONObject response) throws JSONException {
            super(response);
        }
    }
}
