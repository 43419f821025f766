/*
 * Declares Retrofit GET endpoints for user info, a short user summary, anchor authentication and
 * its result, each returned as an RxJava 1 Observable. The paths have no leading slash, so
 * Retrofit resolves them relative to its base URL.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.BaseRetrofitResponse;
import com.melnetro.app.modelcard.model.entity.LiveAuthResultEntity;
import com.melnetro.app.modelcard.model.entity.SimplleUserInfo;
import com.melnetro.app.modelcard.model.entity.UserInfo;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UserApi {
    @GET("user/info")
    rx.Observable<BaseRetrofitResponse<UserInfo>> getUserInfo(@Query("uid") String uid);

    @GET("user/getSimpleInfo")
    rx.Observable<BaseRetrofitResponse<SimplleUserInfo>> getSimpleUserInfo(@Query("uid") String uid);

    @GET("user/anchorAuth")
    rx.Observable<String> getAnchorAuth();

    @GET("user/anchorAuthResult")
    rx.Observable<BaseRetrofitResponse<LiveAuthResultEntity>> getAnchorAuthResult();
}
