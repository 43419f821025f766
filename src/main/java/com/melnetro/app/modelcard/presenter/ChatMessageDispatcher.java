/*
 * RxJava Action1 bound to one ChatView. Each ChatEntity it receives goes straight to that view's
 * showChat, with no filtering or change.
 */
package com.melnetro.app.modelcard.presenter;

import com.melnetro.app.modelcard.model.entity.ChatEntity;
import com.melnetro.app.modelcard.view.ChatView;

import rx.functions.Action1;

final class ChatMessageDispatcher implements Action1<ChatEntity> {

  private final ChatView target;

  private ChatMessageDispatcher(ChatView target) {
    this.target = target;
  }

  public static Action1<ChatEntity> create(ChatView target) {
    return new ChatMessageDispatcher(target);
  }

  @Override
  public void call(ChatEntity entity) {
    target.showChat(entity);
  }
}
