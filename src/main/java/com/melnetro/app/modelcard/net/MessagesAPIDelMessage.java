/*
 * Deletes a single message for a user by POSTing the user id and the message identifier to
 * /messages/delmessage.
 */
package com.melnetro.app.modelcard.net;

import com.bravinix.library.basicsdk.net.http.RequestParams;

/**
 * 删除消息
 * {String} $uid 用户IDuid
 * {String} $id 消息ID
 */
public class MessagesAPIDelMessage extends ModelServerAPI {

    private static final String RELATIVE_URL = "/messages/delmessage";
    private final String mUid;
    private final String mConversationId;

    /**
     * The arguments are the user id first, then the id to delete.
     */
    public MessagesAPIDelMessage(String uid, String conversationId) {
        super(RELATIVE_URL);
        this.mUid = uid;
        this.mConversationId = conversationId;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_POST;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams ret = super.getRequestParams();
        ret.put("uid", mUid);
        // The value held in mConversationId is sent under the key id.
        ret.put("id", mConversationId);
        return ret;
    }
}
