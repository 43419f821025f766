/*
 * Posts a new comment to /comments/add with the photo id as photoid, the author as uid and the
 * text as content; these names match the keys ParseComments reads back for a comment.
 */
package com.melnetro.app.modelcard.net;

import com.bravinix.library.basicsdk.net.http.RequestParams;

/**
 * @{# CommentsAPIAdd 添加评论
 */
public class CommentsAPIAdd extends ModelServerAPI {
	private final static String RELATIVE_URL = "/comments/add";

	private final String mPhotoId;
	private final String mUid;
	private final String mContent;

	public CommentsAPIAdd(String photoid, String uid, String content) {
		super(RELATIVE_URL);
		mPhotoId = photoid;
		mUid = uid;
		mContent = content;
	}

	@Override
	public int getHttpRequestType() {
		return HTTP_POST;
	}

	@Override
	protected RequestParams getRequestParams() {
		final RequestParams ret = super.getRequestParams();
		ret.put("photoid", mPhotoId);
		ret.put("uid", mUid);
		ret.put("content", mContent);
		return ret;
	}
}
