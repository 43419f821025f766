/*
 * Declares Retrofit GET endpoints for the private phone calls under video/, each returning an
 * rx.Observable of the response body as a String. The paths have no leading slash, so Retrofit
 * resolves them against its base URL.
 */
package com.melnetro.app.modelcard.request;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PrivatePhoneApi {

	@GET("video/apply_private_phone")
	rx.Observable<String> applyPrivatePhone(@Query("called_uid") String callerUid);

	@GET("video/reply_private_phone")
	rx.Observable<String> replyPrivatePhone(@Query("called_uid") String callerUid, @Query("action") String action);

    @GET("video/end_private_phone")
    rx.Observable<String> endPrivatePhone(@Query("stream_id") String streamId);
    
    @GET("video/cancel_private_phone")
    rx.Observable<String> cancelPrivatePhone(@Query("called_uid") String callerUid);

    @GET("video/ready_private_phone")
    rx.Observable<String> readyPrivatePhone(@Query("called_uid") String callerUid);

    @GET("video/set_private_coin")
    rx.Observable<String> setPrivateCoin(@Query("private_price") String privatePrice);

}
