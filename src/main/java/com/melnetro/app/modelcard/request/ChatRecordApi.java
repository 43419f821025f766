/*
 * Retrofit interface for a form-encoded POST to ease/save_chat_record that sends the from_uid,
 * to_uid and content fields and returns the reply as an RxJava Observable of String.
 */
package com.melnetro.app.modelcard.request;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ChatRecordApi {

    @FormUrlEncoded
    @POST("ease/save_chat_record")
    rx.Observable<String> saveChatRecord(
            @Field("from_uid") String fromUid,
            @Field("to_uid") String toUid,
            @Field("content") String content);
}
