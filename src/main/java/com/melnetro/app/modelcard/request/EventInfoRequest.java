/*
 * Loads one event from /event/info by id and turns the reply into an Event through ParseEvent.
 * parseResponse delegates to parseBody, which builds an EventInfoResponse and returns null if that
 * construction throws a JSONException.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.Event;
import com.melnetro.app.modelcard.model.util.ParseEvent;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class EventInfoRequest extends MokaBaseApi {

    private final String id;

    @Override
    public BasicResponse parseResponse(JSONObject response) throws JSONException {
        return parseBody(response);
    }

    public EventInfoRequest(String id) {
        super("/event/info");
        this.id = id;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("id", id);
        return params;
    }

    public EventInfoResponse parseBody(JSONObject response) {
        EventInfoResponse eventList = null;
        try {
            eventList = new EventInfoResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eventList;
    }

    public class EventInfoResponse extends BasicResponse {
        /**
         * Stays null when data is absent or JSON null, so callers must handle a response that has
         * no event.
         */
        public Event event = null;

        public EventInfoResponse(JSONObject response) throws JSONException {
            super(response);
            if (!response.isNull("data")) {
                // optJSONObject yields null when data is present but is not an object, and that
                // null is what ParseEvent.parse receives.
                JSONObject data = response.optJSONObject("data");
                event = ParseEvent.parse(data);
            }
        }
    }
}
