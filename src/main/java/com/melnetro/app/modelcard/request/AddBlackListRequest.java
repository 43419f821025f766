/*
 * Sends a POST to the black_lists add path with the caller's uid and the target's to_uid, added to
 * the base class's parameters. There is no response parsing here, so replies go through whatever
 * the base class provides.
 */
package com.melnetro.app.modelcard.request;

import com.bravinix.library.basicsdk.net.http.RequestParams;

/**
 * 加入黑名单
 *
 */
public class AddBlackListRequest extends MokaBaseApi
{
    private final String uid;
    private final String toUid;

    public AddBlackListRequest(final String uid, final String toUid) {
        super("/black_lists/add");

        this.uid = uid;
        this.toUid = toUid;
    }

    @Override
    public int getHttpRequestType()
    {
        return HTTP_POST;
    }

    @Override
    protected RequestParams getRequestParams() {
        final RequestParams params = super.getRequestParams();
        params.put("uid", uid);
        params.put("to_uid", toUid);
        return params;
    }
}
