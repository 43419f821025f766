package com.melnetro.app.modelcard.util;

import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.entity.ChatEntity;
import com.melnetro.app.modelcard.model.entity.User;

/**
 * Builds the messages the signed-in user sends to a chat room: type 1 text, 3 picture (content is
 * the local file until it is uploaded), 2 voice with its length in seconds.
 */
public class MessageFactory {

    public static ChatEntity createTextMessage(String chatId, String text) {
        return create(chatId, 1, text);
    }

    public static ChatEntity createImageMessage(String chatId, String imagePath) {
        return create(chatId, 3, imagePath);
    }

    public static ChatEntity createVoiceMessage(String chatId, String voicePath, int length) {
        ChatEntity entity = create(chatId, 2, voicePath);
        entity.setMediaLength(String.valueOf(length));
        return entity;
    }

    private static ChatEntity create(String chatId, int type, String content) {
        User me = MoKaApplication.getInstance().getLoginUser();
        ChatEntity entity = new ChatEntity();
        entity.setType(type);
        entity.setContent(content);
        entity.setFromId(me.getId());
        entity.setToId(chatId);
        entity.setUserImg(me.getHead_pic());
        entity.setChatTime(String.valueOf(System.currentTimeMillis() / 1000));
        entity.setIsSend("1");
        entity.setIsSee("1");
        return entity;
    }
}
