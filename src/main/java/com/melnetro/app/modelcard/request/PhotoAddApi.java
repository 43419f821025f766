/*
 * Retrofit interface that registers an uploaded photo. It sends the photo's URL, size, location,
 * tags and album data as GET query parameters and returns the result as an Observable.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.BaseRetrofitResponse;
import com.melnetro.app.modelcard.model.entity.OOSPhotoAddEntity;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PhotoAddApi {
    /**
     * Every value travels as a String, and Retrofit leaves out any query parameter passed as null,
     * so callers can skip a field by passing null.
     */
    @GET("photo/add")
    rx.Observable<BaseRetrofitResponse<OOSPhotoAddEntity>> addPhoto(
            @Query("uid") String uid,
            @Query("type") String type,
            @Query("tags") String tags,
            @Query("title") String title,
            @Query("longtitude") String longtitude,
            @Query("latitude") String latitude,
            @Query("url") String url,
            @Query("width") String width,
            @Query("height") String height,
            @Query("albumid") String albumid,
            @Query("sequence") String sequence,
            @Query("ishot") String ishot,
            @Query("detail") String detail);
}
