/*
 * Posts a new event comment to "/event/comment" with HTTP_POST. It sends the base parameters plus
 * three values taken as given from the constructor: the event id, the text as content, and
 * commentid.
 */
package com.melnetro.app.modelcard.net;

import com.bravinix.library.basicsdk.net.http.RequestParams;

/**
 * 活动评论[新增]接口
 */
public class EventAPIComment extends ModelServerAPI {

	private static final String RELATIVE_URL = "/event/comment";

	private final String mId;
	private final String mContent;
	private final String mCommentid;

	public EventAPIComment(String id, String content, String commentid) {
		super(RELATIVE_URL);
		mId = id;
		mContent = content;
		mCommentid = commentid;
	}

	@Override
	protected RequestParams getRequestParams() {
		RequestParams ret = super.getRequestParams();
		ret.put("id", mId);
		ret.put("content", mContent);
		ret.put("commentid", mCommentid);
		return ret;
	}

	@Override
	public int getHttpRequestType() {
		return HTTP_POST;
	}
}
