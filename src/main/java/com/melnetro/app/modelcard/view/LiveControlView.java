/*
 * Extends the live room contract with control callbacks for screen locking, control visibility,
 * audio and fullscreen toggles, camera icon progress and hints, plus three showPair callbacks that
 * each take two strings.
 */
package com.melnetro.app.modelcard.view;

public interface LiveControlView extends LiveRoomView {
    void unlockScreen();

    void showControls();

    void lockScreen();

    void hideControls();

    void setFullscreen(boolean is);

    void setSpeakerOn(boolean b);

    void setMuted(boolean b);

    void updateCameraIcon(int progress);

    void showHint(String msg);

    void showPairFirst(String price, String time);

    void showPairSecond(String coin, String gas);

    void showPairThird(String coinCount, String coinPay);
}
