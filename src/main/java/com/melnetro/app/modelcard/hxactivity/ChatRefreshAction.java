/*
 * A stateless Rx action, shared as one instance, that casts each emitted item to RXEntity and
 * passes it to the static ChatActivity.showPrivatePhoneDialog.
 */
package com.melnetro.app.modelcard.hxactivity;

import com.melnetro.app.modelcard.model.entity.RXEntity;

/**
 * 把收到的 RXEntity 交给 ChatActivity 处理
 */
final
class ChatRefreshAction implements rx.functions.Action1 {
    private static final ChatRefreshAction INSTANCE = new ChatRefreshAction();
    private ChatRefreshAction() {
        //do nothing
    }

    public static rx.functions.Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object message) {
        // An emitted item that is not an RXEntity throws ClassCastException here.
        ChatActivity.showPrivatePhoneDialog((RXEntity) message);
    }
}
