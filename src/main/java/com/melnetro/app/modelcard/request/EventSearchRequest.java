/*
 * Searches events through /event/search using location, paging and several filter values. The
 * reply is parsed the same way the list request parses its reply: an Event list, plus msg and
 * status read from createEnable. The nine constructor strings are stored and then copied into the
 * base parameters by getRequestParams. parseResponse goes through parseBody, which turns a
 * JSONException into a null result.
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

public class EventSearchRequest extends MokaBaseApi {

    private final String province;
    private final String city;
    private final String lastIndex;
    private final String pageSize;
    private final String sex;
    private final String userType;
    private final String keywords;
    private final String payment;
    private final String order;

    @Override
    public BasicResponse parseResponse(JSONObject response) throws JSONException {
        return parseBody(response);
    }

    /**
     * All nine arguments are Strings, so the compiler cannot catch a mix-up. The order is
     * province, city, lastIndex, pageSize, then sex, userType, keywords, payment, order.
     */
    public EventSearchRequest(String province, String city, String lastIndex, String pageSize, String sex, String userType, String keywords, String payment, String order) {
        super("/event/search");
        this.province = province;
        this.city = city;
        this.lastIndex = lastIndex;
        this.pageSize = pageSize;
        this.sex = sex;
        this.userType = userType;
        this.keywords = keywords;
        this.payment = payment;
        this.order = order;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("province", province);
        params.put("city", city);
        params.put("lastindex", lastIndex);
        params.put("pagesize", pageSize);
        params.put("sex", sex);
        params.put("user_type", userType);
        params.put("keywords", keywords);
        params.put("payment", payment);
        params.put("order", order);
        return params;
    }


    public EventSearchResponse parseBody(JSONObject response) {
        EventSearchResponse eventList = null;
        try {
            eventList = new EventSearchResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eventList;
    }

    public class EventSearchResponse extends BasicResponse {
        public final List<Event> events;
        public final String message;
        public final String status;

        public EventSearchResponse(JSONObject response) throws JSONException {
            super(response);
            JSONObject createEnable =response.optJSONObject("createEnable");
            // Falling back to an empty object makes both message and status empty strings when
            // createEnable is missing or is not an object.
            if (createEnable == null) createEnable = new JSONObject();
            message=createEnable.optString("msg");
            status=createEnable.optString("status");
            events = new ArrayList<Event>();
            if (!response.isNull("data")) {
                // Unlike the list request, this uses optJSONArray and checks for null in the loop
                // condition. A data value that is not an array therefore yields an empty events
                // list instead of a failed parse.
                JSONArray data = response.optJSONArray("data");
                for (int i = 0; data != null && i < data.length(); i++) {
                    Event event = ParseEvent.parse(data.optJSONObject(i));
                    events.add(event);
                }
            }
        }
    }
}
