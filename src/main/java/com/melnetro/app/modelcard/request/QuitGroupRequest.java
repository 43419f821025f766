/*
 * Sends a group id to /ucenter/quitchar by GET. No parseResponse is defined here, so the reply
 * goes through the parsing inherited from MokaBaseApi.
 */
package com.melnetro.app.modelcard.request;

import com.bravinix.library.basicsdk.net.http.RequestParams;

public class QuitGroupRequest extends MokaBaseApi {

    private final String groupId;

    public QuitGroupRequest(String groupId) {
        super("/ucenter/quitchar");
        this.groupId = groupId;
    }

    @Override protected RequestParams getRequestParams() {
        final RequestParams requestParams = super.getRequestParams();
        requestParams.put("groupid", groupId);
        return requestParams;
    }

    @Override public int getHttpRequestType() {
        return HTTP_GET;
    }
}
