/*
 * Wraps one ChatEntity as an RxJava Func1; each call returns ChatEventHandler.mergeChat with the
 * held entity as the first argument and the incoming entity as the second.
 */
package com.melnetro.app.modelcard.presenter;

import com.melnetro.app.modelcard.model.entity.ChatEntity;

import rx.functions.Func1;

final class ChatEntityMapper implements Func1<ChatEntity, ChatEntity> {

  private final ChatEntity entity;

  private ChatEntityMapper(ChatEntity entity) {
    this.entity = entity;
  }

  public static Func1<ChatEntity, ChatEntity> create(ChatEntity entity) {
    return new ChatEntityMapper(entity);
  }

  @Override
  public ChatEntity call(ChatEntity other) {
    return ChatEventHandler.mergeChat(entity, other);
  }
}
