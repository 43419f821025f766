/*
 * Marks messages as read by POSTing a user id, a friend id and a content string to /messages/read.
 */
package com.melnetro.app.modelcard.net;

import com.bravinix.library.basicsdk.net.http.RequestParams;

/**
 * {String} $photoid 照片ID
 * {String} $uid 用户IDuid
 * {String} $content 内容
 */

public class MessagesAPIRead extends ModelServerAPI {
    private static final String RELATIVE_URL = "/messages/read";
    private final String mUid;
    private final String mFriendId;
    private final String mContent;

    /**
     * The argument order is user id, friend id, then content.
     */
    public MessagesAPIRead(String uid, String friendid, String content) {
        super(RELATIVE_URL);
        this.mUid = uid;
        this.mFriendId = friendid;
        this.mContent = content;

    }

    @Override
    public int getHttpRequestType() {
        return HTTP_POST;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams ret = super.getRequestParams();
        // The friend id passed to the constructor goes out under the key photoid, and content is
        // sent as given.
        ret.put("photoid", mFriendId);
        ret.put("uid", mUid);
        ret.put("content", mContent);

        return ret;
    }


}
