/*
 * Publishes a new event to "/event/publish" with HTTP_POST, sending fields read from the Event
 * plus an image URL passed in separately.
 */
package com.melnetro.app.modelcard.net;

import com.melnetro.app.modelcard.model.entity.Event;
import com.bravinix.library.basicsdk.net.http.RequestParams;

/**
 * 发布活动<br> 
 */
public class EventAPIPublish extends ModelServerAPI {

	private static final String RELATIVE_URL = "/event/publish";

	private final Event mEvent;
	private String imgUrl;

    public EventAPIPublish(Event event,String imgUrl) {
		super(RELATIVE_URL);
		mEvent = event;
		this.imgUrl = imgUrl;
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams ret = super.getRequestParams();
		// The getters are read when the parameters are built, not in the constructor, so edits
		// made to the Event after construction still reach the request.
		ret.put("content", mEvent.getContent());
		ret.put("startdate", mEvent.getStartdate());
		ret.put("enddate", mEvent.getEnddate());
		ret.put("province", mEvent.getProvince());
		ret.put("city", mEvent.getCity());
		ret.put("address", mEvent.getAddress());
		ret.put("payment", mEvent.getPayment());
		ret.put("number",mEvent.getNumber());
		// Server keys differ from the getter names: eventtitle is sent as title, userSex as sex
		// and deadline as last_enrol_date.
		ret.put("title",mEvent.getEventtitle());
		ret.put("sex",mEvent.getUserSex());
		ret.put("interview_method", mEvent.getInterviewMethod());
		ret.put("last_enrol_date", mEvent.getDeadline());
		ret.put("user_type",mEvent.getUserType());
		ret.put("img_url",imgUrl);
		return ret;
	}

	@Override
	public int getHttpRequestType() {
		return HTTP_POST;
	}
}
