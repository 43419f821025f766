/*
 * Fetches a page of system messages by last index and page size and turns each data element into a
 * Notification. It sets no HTTP method, so the base default applies. parseResponse delegates to
 * toResponse, which returns null when parsing throws JSONException.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.Notification;
import com.melnetro.app.modelcard.model.util.ParseNotification;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageListRequest extends MokaBaseApi {
    private final String lastIndex;
    private final String pageSize;

    public MessageListRequest(String lastIndex, String pageSize) {
        super("/system/message");
        this.lastIndex = lastIndex;
        this.pageSize = pageSize;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("lastindex", lastIndex);
        params.put("pagesize", pageSize);
        return params;
    }

    /**
     * Returns null rather than throwing if MessageListResponse fails to build.
     */
    public MessageListResponse toResponse(JSONObject json) {
        MessageListResponse response = null;
        try {
            response = new MessageListResponse(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    public BasicResponse parseResponse(JSONObject json) throws JSONException {
        return toResponse(json);
    }

    /**
     * =============================================================================================
     * Inner Class
     * =============================================================================================
     */
    public class MessageListResponse extends BasicResponse {
        /**
         * Filled in array order; stays empty when data is an empty array.
         */
        public final List<Notification> notifications = new ArrayList<Notification>();

        public MessageListResponse(JSONObject json) throws JSONException {
            super(json);
            // getJSONArray and getJSONObject both throw on a wrong shape. So a missing data array,
            // or any non-object element such as a bare number, discards the whole page, and
            // toResponse returns null.
            JSONArray array = json.getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                Notification notification = ParseNotification.parse(array.getJSONObject(i));
                notifications.add(notification);
            }
        }
    }
}
