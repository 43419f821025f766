/*
 * Declares Retrofit endpoints for live video streams under the "video/" path, each sent as a GET
 * with query parameters and returned as an RxJava Observable. Typed calls come back wrapped in
 * BaseRetrofitResponse, while the rest give the body as a String for the caller to parse. Retrofit
 * builds the implementation from this interface, and no request is sent until the returned
 * Observable is subscribed.
 */
package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.BaseRetrofitResponse;
import com.melnetro.app.modelcard.model.entity.LiveEntityPager;
import com.melnetro.app.modelcard.model.entity.LiveEntry;
import com.melnetro.app.modelcard.model.entity.LiveUserListEntity;
import com.melnetro.app.modelcard.model.entity.ReadyLiveEntity;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

public interface LiveStreamApi {
/**
 * 获取ready状态的live
 */
  @GET("video/ready")
  Observable<BaseRetrofitResponse<ReadyLiveEntity>> fetchReadyLive();

  /**
   * Fetches one stream by its id, sent as "stream_id".
   */
  @GET("video/getStream")
  Observable<BaseRetrofitResponse<LiveEntry>> getStream(@Query("stream_id") String streamId);

  /**
   * Pages through streams with marker and page, both sent as strings. Retrofit leaves out any
   * query whose value is null.
   */
  @GET("video/getStreams")
  Observable<BaseRetrofitResponse<LiveEntityPager>> getStreams(@Query("marker") String marker,
      @Query("page") String index);

  /**
   * Answers a viewer's private request: acceptOrNot is sent as "action", together with the stream
   * id and the viewer id.
   */
  @GET("video/replyPrivate") public Observable<String> replyPrivate(@Query("stream_id") String streamId,
      @Query("action") String acceptOrNot, @Query("viewer_id") String viewerId);

  /**
   * Takes the same six query values as updateStream, in the same order. All are strings, so
   * swapped arguments compile without error.
   */
  @GET("video/createStream") Observable<String> createStream(@Query("title") String title,
      @Query("cover") String cover, @Query("enable_private") String enablePrivate,
      @Query("private_price") String privatePrice, @Query("notice") String notice,
      @Query("notice2") String notice2);

  @GET("video/applyPrivate") Observable<String> applyPrivate(@Query("stream_id") String streamId);
  @GET("video/shotOff") Observable<String> shotOff(@Query("stream_id") String streamId,
      @Query("viewer_id") String viewerId);

  @GET("video/updateStream") Observable<String> updateStream(@Query("title") String title,
      @Query("cover") String cover, @Query("enable_private") String enablePrivate,
      @Query("private_price") String privatePrice, @Query("notice") String notice,
      @Query("notice2") String notice2);

  @GET("video/albums") Observable<String> getAlbums(@Query("stream_id") String streamId);
  /**
   * The applyInfo argument is sent under the "operator" key.
   */
  @GET("video/endPrivate") Observable<String> endPrivate(@Query("stream_id") String streamId,
      @Query("operator")String applyInfo);
  @GET("video/getStatus") Observable<String> getStatus(@Query("stream_id")String streamId);
  /**
   * Unlike the other calls, the stream is named by "id" here, and the marker is sent as "page".
   */
  @GET("video/getViewers") Observable<BaseRetrofitResponse<LiveUserListEntity>> getViewers(@Query("id")String id,
     @Query("page") String marker);
  @GET("video/readyPrivate") Observable<String> readyPrivate(@Query("stream_id")String id);// 私密直播连线开始
  @GET("video/rewarded") Observable<String> markRewarded(@Query("stream_id")String id);
  @GET("video/closeStream") Observable<String> closeStream(@Query("stream_id")String id);

  @GET("video/postMessage") Observable<String> postMessage(@Query("stream_id") String id,
      @Query("message") String message);
}
