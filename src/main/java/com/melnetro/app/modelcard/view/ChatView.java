/*
 * Chat list view contract that adds ChatEntity display, for one message or several, and list
 * clearing to the BaseView loading calls.
 */
package com.melnetro.app.modelcard.view;

import com.melnetro.app.modelcard.model.entity.ChatEntity;

import java.util.List;

public interface ChatView extends BaseView {
    /**
     * 显示单条消息
     */
    void showChat(ChatEntity chatEntity);

    /**
     * 显示多条消息
     */
    void showChats(List<ChatEntity> list);

    /**
     * 清空列表
     */
    void clearChats();
}
