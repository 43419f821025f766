/*
 * Retrofit declaration of a GET on user/chatbar, sending toUid as the to_uid query.
 */
package com.melnetro.app.modelcard.request;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ChatBarApi {
    @GET("user/chatbar")
    public rx.Observable<String> getChatBar(@Query("to_uid") String toUid);
}
