/*
 * Works like the add request: a POST to the black_lists remove path that sends uid and to_uid on
 * top of the base parameters. No response parsing is declared here.
 */
package com.melnetro.app.modelcard.request;

import com.bravinix.library.basicsdk.net.http.RequestParams;

/**
 * 从黑名单移除
 */
public class RemoveBlackListRequest extends MokaBaseApi {

    private final String uid;
    private final String toUid;

    public RemoveBlackListRequest(final String uid, final String toUid) {
        super("/black_lists/remove");
        this.uid = uid;
        this.toUid = toUid;
    }

    @Override
    public int getHttpRequestType()
    {
        return HTTP_POST;
    }

    @Override
    protected RequestParams getRequestParams()
    {
        final RequestParams params = super.getRequestParams();
        params.put("uid", uid);
        params.put("to_uid", toUid);
        return params;
    }





}
