/*
 * Deletes one conversation group for a user by POSTing the user id and the group id to
 * /messages/delgroup.
 */
package com.melnetro.app.modelcard.net;

import com.bravinix.library.basicsdk.net.http.RequestParams;

/**
 * 删除会话框
 * {String} $uid 用户IDuid
 * {String} $id 消息ID
 */

public class MessagesAPIDelGroup extends ModelServerAPI {

    private static final String RELATIVE_URL = "/messages/delgroup";
    private final String mUid;
    private final String mGroupId;

    /**
     * The group id is the second argument, after the user id.
     */
    public MessagesAPIDelGroup(String uid, String groupid) {
        super(RELATIVE_URL);
        this.mUid = uid;
        this.mGroupId = groupid;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_POST;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams ret = super.getRequestParams();
        ret.put("uid", mUid);
        // The group id goes out under the key id.
        ret.put("id", mGroupId);
        return ret;
    }
}
