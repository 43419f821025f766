package com.melnetro.app.modelcard.view;

import com.melnetro.app.modelcard.model.entity.LiveEntry;
import com.melnetro.app.modelcard.model.entity.UserInfo;

/**
 * The viewer's live room, as presenter/LivePlaySource drives it: entering, the room's entry,
 * private video on or off, rewards, kicks and the end of the live.
 */
public interface LiveRoomView2 extends LiveRoomView {
    void showLiveEntry(LiveEntry entry);

    void onUserInfoLoaded(UserInfo userInfo);

    void onEnterLiveSuccess();

    void onEnterLiveDenied();

    void onRewardSuccess();

    void onKickedOut();

    void onAllKickedOut();

    void onLiveClosed();

    void onCloseLiveFailed();

    void onPrivateEnabled(String url);

    void onPrivateDisabled(String url);
}
