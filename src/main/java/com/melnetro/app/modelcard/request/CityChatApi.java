package com.melnetro.app.modelcard.request;

import com.melnetro.app.modelcard.model.entity.BaseRetrofitResponse;
import com.melnetro.app.modelcard.model.entity.CityChatEntity;
import com.melnetro.app.modelcard.model.entity.CityChatSettingEntity;
import com.melnetro.app.modelcard.model.entity.CityChatUserEntity;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 同城聊天相关接口
 */
public interface CityChatApi {
    /** 获取城市房间列表 **/
    @GET("statictools/cityroomlist")
    public rx.Observable<BaseRetrofitResponse<List<CityChatEntity>>> listCityRooms();

    /** 获取房间设置信息 **/
    @GET("statictools/cityroom/settings")
    public rx.Observable<BaseRetrofitResponse<CityChatSettingEntity>> getRoomSettings(@Query("roomId") String roomId);

    /** 拉黑某个用户 **/
    @GET("statictools/cityroom/makeblack")
    public rx.Observable<String> makeBlack(@Query("roomId") String roomId, @Query("uid") String uid);

    /** 获取已禁言列表 **/
    @GET("statictools/cityroom/silentlist")
    public rx.Observable<BaseRetrofitResponse<List<CityChatUserEntity>>> getSilentList(@Query("roomId") String roomId);

    /** 设置某个用户禁言 **/
    @GET("statictools/cityroom/slient")
    public rx.Observable<String> setSilent(@Query("roomId") String roomId, @Query("uid") String uid);

    /** 获取黑名单列表 **/
    @GET("statictools/cityroom/blacklist")
    public rx.Observable<BaseRetrofitResponse<List<CityChatUserEntity>>> getBlackList(@Query("roomId") String roomId);

    /** 设置房间公告 **/
    @GET("statictools/cityroom/setnotice")
    rx.Observable<String> setNotice(@Query("roomId") String roomId, @Query("notice") String notice);
}
