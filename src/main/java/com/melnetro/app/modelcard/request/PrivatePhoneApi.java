package com.melnetro.app.modelcard.request;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit endpoints for private video calls; the paths have no leading slash, so they resolve
 * under the base URL's path.
 */
public interface PrivatePhoneApi {

	/**
	 * callerUid is sent as the called_uid query value.
	 */
	@GET("video/apply_private_phone")
	rx.a_2<String> applyPrivatePhone(@Query("called_uid") String callerUid);

	@GET("video/reply_private_phone")
	rx.a_2<String> replyPrivatePhone(@Query("called_uid") String callerUid, @Query("action") String action);

    @GET("video/end_private_phone")
    rx.a_2<String> endPrivatePhone(@Query("stream_id") String streamId);
    
    @GET("video/cancel_private_phone")
    rx.a_2<String> cancelPrivatePhone(@Query("called_uid") String callerUid);

    @GET("video/ready_private_phone")
    rx.a_2<String> readyPrivatePhone(@Query("called_uid") String callerUid);

    @GET("video/set_private_coin")
    rx.a_2<String> setPrivateCoin(@Query("private_price") String privatePrice);

}
