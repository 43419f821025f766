/*
 * Adapts the API completion callback so that the server response, together with the chat message
 * captured when the callback was built, goes to ChatActivity.onCovenantResponse.
 */
package com.melnetro.app.modelcard.hxactivity;

import com.easemob.chat.EMMessage;
import com.bravinix.library.basicsdk.net.http.BasicResponse;

/**
 * 接口返回后，把结果连同消息交给 ChatActivity 处理
 */
final
class ChatFinishCallback implements BasicResponse.APIFinishCallback {
    private final ChatActivity activity;
    private final EMMessage message;

    private ChatFinishCallback(ChatActivity activity, EMMessage message) {
        this.activity = activity;
        this.message = message;
    }

    /**
     * The factory returns only the interface type, so callers never see the concrete class.
     */
    public static BasicResponse.APIFinishCallback create(ChatActivity activity, EMMessage message) {
        return new ChatFinishCallback(activity, message);
    }

    @Override
    public void OnRemoteApiFinish(BasicResponse response) {
        activity.onCovenantResponse(message, response);
    }
}
