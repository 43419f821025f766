package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.BaseRetrofitResponse;
import com.melnetro.app.modelcard.model.entity.ServiceCreateResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit interface. Both methods hit covenant/add and differ only in the query parameters they
 * send.
 */
public interface CovenantAddApi {
    @GET("covenant/add")
    rx.Observable<BaseRetrofitResponse<ServiceCreateResponse>> addCovenantWithObject(@Query("object_type") String object_type,
                                                                              @Query("object_id") String object_id,
                                                                              @Query("remark") String remark);


    /**
     * This variant targets a user by to_uid with a money amount instead of an object_id.
     */
    @GET("covenant/add")
    rx.Observable<BaseRetrofitResponse<ServiceCreateResponse>> addCovenantToUser(@Query("object_type") String object_type,
                                                                          @Query("to_uid") String to_uid,
                                                                          @Query("money") String money,
                                                                          @Query("remark") String remark);

}
