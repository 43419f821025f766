/*
 * Retrofit interface that registers a video by sending its url, photoid, title, tags, detail,
 * ishot and location as GET query parameters. The reply comes back as an unparsed String for the
 * caller to read.
 */
package com.melnetro.app.modelcard.request;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface VideoAddApi {
    @GET("video/add")
    rx.Observable<String> addVideo(
            @Query("url") String url,
            @Query("photoid") String photoid,
            @Query("title") String title,
            @Query("tags") String tags,
            @Query("detail") String detail,
            @Query("ishot") String ishot,
            @Query("longitude") String longitude,
            @Query("latitude") String latitude);
}
