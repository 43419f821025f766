/*
 * View contract for a live room that receives display data of many kinds, from LiveMessage entries
 * and user or room details to albums, text fields, price, status and errors. It also declares on
 * hooks for refresh, loading more, sharing, following and going back. LiveControlView extends it,
 * so any method added here must also be implemented by every LiveControlView implementation.
 */
package com.melnetro.app.modelcard.view;

import com.melnetro.app.modelcard.model.entity.AlbumDetail;
import com.melnetro.app.modelcard.model.entity.LiveMessage;
import com.melnetro.app.modelcard.model.entity.LiveUserListEntity;
import com.melnetro.app.modelcard.model.entity.ServiceCreateResponse;
import com.melnetro.app.modelcard.model.entity.UserInfo;

import java.util.List;

public interface LiveRoomView extends BaseView{
    void showLiveMessage(LiveMessage liveMessage);

    void showLiveMessageWithTag(LiveMessage liveMessage,String tag);

    void showServiceCreated(ServiceCreateResponse response,float coinCost);

    void showUserInfo(UserInfo userInfo);

    void showLiveInfo(String uid,String num, String imageHeadPath);

    void showLiveTags(List<String> tags);

    void appendLiveMessage(LiveMessage liveMessage);

    void showLiveUsers(LiveUserListEntity users);

    void showAlbums(List<AlbumDetail> albums);

    void showNotice(String notice);

    void showTitle(String title);

    void showCover(String url);

    void showPrice(String priceString);

    void showStatus(String statusString);

    void showError(String error);

    void onRefresh();

    void onLoadMore();

    void onShare();

    void onFollow();

    void onBack();
}
