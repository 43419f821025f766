/*
 * Requests one page of notifications from the message endpoint and turns the reply into a list of
 * Notification objects. The caller passes a paging cursor and a page size as strings, and
 * getRequestParams adds them to the base parameters. parseResponse builds the nested response,
 * which walks the "data" array and keeps entries in server order. The HTTP method is left to the
 * base class.
 */
package com.melnetro.app.modelcard.net;

import com.melnetro.app.modelcard.model.entity.Notification;
import com.melnetro.app.modelcard.model.util.ParseNotification;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemAPIMessageList extends ModelServerAPI {

    private static final String RELATIVE_URL = "/system/message";

    private final String mLastIndex;
    private final String mPageSize;

    public SystemAPIMessageList(String lastIndex, String pageSize) {
        super(RELATIVE_URL);
        mLastIndex = lastIndex;
        mPageSize = pageSize;
    }

    @Override
    protected RequestParams getRequestParams() {
        // Base parameters come first, and the two paging keys are added on top of them.
        RequestParams ret = super.getRequestParams();
        ret.put("lastindex", mLastIndex);
        ret.put("pagesize", mPageSize);
        return ret;
    }

    @Override
    public SystemAPIMessageListResponse parseResponse(JSONObject json) {
        // A JSONException is printed and null is returned, for example when "data" is missing or
        // is not an array, so callers must check for null.
        SystemAPIMessageListResponse response = null;
        try {
            response = new SystemAPIMessageListResponse(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public class SystemAPIMessageListResponse extends BasicResponse {

        /**
         * Filled once in the constructor. An empty "data" array leaves it empty.
         */
        public final List<Notification> mList = new ArrayList<>();

        public SystemAPIMessageListResponse(JSONObject json) throws JSONException {
            super(json);
            // getJSONArray throws when "data" is absent, so that case yields a null response from
            // parseResponse rather than an empty list.
            final JSONArray arr = json.getJSONArray("data");
            for(int i = 0; i < arr.length(); i++) {
                mList.add(ParseNotification.parse(arr.getJSONObject(i)));
            }
        }

    }

}
