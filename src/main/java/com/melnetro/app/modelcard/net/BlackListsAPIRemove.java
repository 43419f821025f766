/*
 * Removes a blacklist entry by POST on /black_lists/remove, sending the acting user as uid and the
 * blocked user as to_uid, the same two parameters BlackListsAPIAdd sends to its add path.
 */
package com.melnetro.app.modelcard.net;

import com.bravinix.library.basicsdk.net.http.RequestParams;

/**
 * @{# BlackListsAPIRemove 黑名单,删除一个黑名单
 */
public class BlackListsAPIRemove extends ModelServerAPI {
    private final static String RELATIVE_URL = "/black_lists/remove";

    private final String mUid;
    private final String mBlackUid;

    public BlackListsAPIRemove(String uid, String backUid) {
        super(RELATIVE_URL);
        mUid = uid;
        mBlackUid = backUid;
    }

    @Override
    public int getHttpRequestType() {
        return HTTP_POST;
    }

    @Override
    protected RequestParams getRequestParams() {
        final RequestParams ret = super.getRequestParams();
        ret.put("uid", mUid);
        ret.put("to_uid", mBlackUid);
        return ret;
    }
}
