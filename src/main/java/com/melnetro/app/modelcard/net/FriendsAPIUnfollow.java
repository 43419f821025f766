package com.melnetro.app.modelcard.net;

import com.bravinix.library.basicsdk.net.http.RequestParams;

/**
 * 取消关注
 * <p>
 * key	类型	必须	描述
 * uid	str	是	登录用户ID
 * to_user_id	str	是	要取消关注的用户ID
 */
public class FriendsAPIUnfollow extends ModelServerAPI {
    /**
     * Mirrors FriendsAPIFollow: it sends the same keys, uid and to_user_id, to the unfollow path.
     * Reply handling is left to ModelServerAPI.
     */
    private static final String RELATIVE_URL = "/friends/unfollow";
    private final String mUid;
    private final String mFriendId;

    public FriendsAPIUnfollow(String uid, String friendId) {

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
