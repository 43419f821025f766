/*
 * Retrofit interface for a form-encoded POST to feeds/add that sends the images and detail fields
 * and returns the reply as an RxJava Observable.
 */
package com.melnetro.app.modelcard.request;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FeedsApi {

    @FormUrlEncoded
    @POST("feeds/add")
    rx.Observable<String> addFeeds(
            @Field("images") String images,
            @Field("detail") String detail);
}
