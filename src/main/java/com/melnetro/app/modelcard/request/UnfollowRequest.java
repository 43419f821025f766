/*
 * Sends uid and to_user_id, as given, to /friends/unfollow, the same parameters FollowRequest
 * uses. The HTTP method and the response parsing are inherited from MokaBaseApi.
 */
package com.melnetro.app.modelcard.request;

import com.bravinix.library.basicsdk.net.http.RequestParams;

public class UnfollowRequest extends MokaBaseApi {

    private final String userId;
    private final String toUserId;

    public UnfollowRequest(String userId, String toUserId) {
        super("/friends/unfollow");
        this.userId = userId;
        this.toUserId = toUserId;
    }

    @Override protected RequestParams getRequestParams() {
        final RequestParams requestParams = super.getRequestParams();
        requestParams.put("uid", userId);
        requestParams.put("to_user_id", toUserId);
        return requestParams;
    }
}
