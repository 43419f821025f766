package com.melnetro.app.modelcard.net;

import com.bravinix.library.basicsdk.net.http.RequestParams;

/**
 * 关注用户
 * <p>
 * key	类型	必须	描述
 * uid	str	是	登录用户ID
 * to_user_id	str	是	要添加的用户ID
 * <p>
 * {
 * "result": 1,
 * "msg": "关注成功"
 * }
 */
public class FriendsAPIFollow extends ModelServerAPI {
    /**
     * Follows to_user_id on behalf of uid. There is no parseResponse override, so reply handling
     * is whatever ModelServerAPI provides.
     */
    private static final String RELATIVE_URL = "/friends/follow";
    private final String mUid;
    private final String mFriendId;

    public FriendsAPIFollow(String uid, String friendId) {

        super(RELATIVE_URL);
        this.mUid = uid;
        this.mFriendId = friendId;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams ret = super.getRequestParams();
        ret.put("uid", mUid);
        ret.put("to_user_id", mFriendId);
        return ret;
    }
}
