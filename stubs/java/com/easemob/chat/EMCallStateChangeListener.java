// Stand-in for the EaseMob IM SDK 2.x voice call state listener (EMChatManager.addCallStateChangeListener).
package com.easemob.chat;

public interface EMCallStateChangeListener {
    enum CallState { CONNECTING, CONNECTED, ACCEPTED, DISCONNNECTED }

    enum CallError { ERROR_NONE, REJECTED, ERROR_TRANSPORT, ERROR_INAVAILABLE, ERROR_BUSY, ERROR_NORESPONSE }

    void onCallStateChanged(CallState callState, CallError error);
}
