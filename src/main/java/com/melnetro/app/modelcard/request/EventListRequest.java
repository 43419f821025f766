/*
 * Requests a page of events filtered by province, city and type from /event/getlist. The reply is
 * parsed into Event objects, plus a message and a status taken from a createEnable object.
 * getRequestParams appends the five filter and paging values to the base parameters. parseResponse
 * routes through parseBody, which returns null instead of throwing when parsing fails.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.Event;
import com.melnetro.app.modelcard.model.util.ParseEvent;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventListRequest extends MokaBaseApi {

    private final String province;
    private final String city;
    private final String lastIndex;
    private final String pageSize;
    private final String type;

    @Override
    public BasicResponse parseResponse(JSONObject response) throws JSONException {
        return parseBody(response);
    }

    /**
     * The argument order is province, city, type, lastIndex, pageSize. EventSearchRequest puts its
     * paging values before its filters, so calls to the two constructors cannot be copied between
     * them.
     */
    public EventListRequest(String province, String city, String type, String lastIndex, String pageSize) {
        super("/event/getlist");
        this.province = province;
        this.city = city;
        this.type = type;
        this.lastIndex = lastIndex;
        this.pageSize = pageSize;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("province", province);
        params.put("city", city);
        params.put("type", type);
        params.put("lastindex", lastIndex);
        params.put("pagesize", pageSize);
        return params;
    }

    public EventListResponse parseBody(JSONObject response) {
        EventListResponse eventList = null;
        try {
            eventList = new EventListResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eventList;
    }

    public class EventListResponse extends BasicResponse {
        public final List<Event> events;
        public final String message;
        public final String status;

        public EventListResponse(JSONObject response) throws JSONException {
            super(response);
            // A missing or non-object createEnable is replaced by an empty object, so message and
            // status both end up as empty strings rather than null.
            JSONObject createEnable =response.optJSONObject("createEnable");
            if (createEnable == null) {
                createEnable = new JSONObject();
            }
            message=createEnable.optString("msg");
            status=createEnable.optString("status");
            events = new ArrayList<Event>();
            if (!response.isNull("data")) {
                // getJSONArray throws if data exists but is not an array, which makes parseBody
                // return null for the whole response.
                JSONArray data = response.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    Event event = ParseEvent.parse(data.optJSONObject(i));
                    events.add(event);
                }
            }
        }
    }
}
