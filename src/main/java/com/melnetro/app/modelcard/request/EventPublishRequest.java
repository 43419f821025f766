/*
 * Publishes an event by POSTing the fields of an Event, plus an image URL supplied separately, to
 * /event/publish.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.Event;
import com.bravinix.library.basicsdk.net.http.RequestParams;

public class EventPublishRequest extends MokaBaseApi {

    private String imgUrl;
    /**
     * The Event's getters are called only when getRequestParams runs, so changes made to it after
     * construction are still sent.
     */
    private final Event event;

    public EventPublishRequest(Event event, String imgUrl) {
        super("/event/publish");
        this.event = event;
        this.imgUrl = imgUrl;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("content", event.getContent());
        params.put("startdate", event.getStartdate());
        params.put("enddate", event.getEnddate());
        params.put("province", event.getProvince());
        params.put("city", event.getCity());
        params.put("address", event.getAddress());
        params.put("payment", event.getPayment());
        params.put("number", event.getNumber());
        // Several keys differ from the getter names: title comes from getEventtitle, sex from
        // getUserSex, and last_enrol_date from getDeadline.
        params.put("title", event.getEventtitle());
        params.put("sex", event.getUserSex());
        params.put("interview_method", event.getInterviewMethod());
        params.put("last_enrol_date", event.getDeadline());
        params.put("user_type", event.getUserType());
        params.put("img_url", imgUrl);
        params.put("type", event.getType());
        return params;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_POST;
    }

}
