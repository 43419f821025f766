/*
 * Fetches a page of events from /event/myeventlist, sending only paging values beyond the base
 * parameters, and parses each element with ParseEvent. parseResponse delegates to parseBody, which
 * returns null when the response cannot be built.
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

public class MyEventListRequest extends MokaBaseApi {

    private final String lastIndex;
    private final String pageSize;

    @Override
    public BasicResponse parseResponse(JSONObject response) throws JSONException {
        return parseBody(response);
    }

    public MyEventListRequest(String lastIndex, String pageSize) {
        super("/event/myeventlist");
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

    public MyEventListResponse parseBody(JSONObject response) {
        MyEventListResponse eventList = null;
        try {
            eventList = new MyEventListResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eventList;
    }

    public class MyEventListResponse extends BasicResponse {
        public final List<Event> events = new ArrayList<>();

        public MyEventListResponse(JSONObject response) throws JSONException {
            super(response);
            // There is no null check before getJSONArray. A missing, JSON-null or non-array data
            // therefore throws a JSONException, and parseBody returns null rather than an empty
            // list.
            JSONArray data = response.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                // Each element goes through optJSONObject, so an element that is not an object
                // reaches ParseEvent.parse as null.
                Event event = ParseEvent.parse(data.optJSONObject(i));
                events.add(event);
            }
        }
    }
}
