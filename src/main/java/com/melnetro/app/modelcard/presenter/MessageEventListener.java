/*
 * Socket listener bound to one ChatEventHandler instance. Each event it receives passes its
 * arguments unchanged to that handler's onPublicMessage.
 */
package com.melnetro.app.modelcard.presenter;

import io.socket.emitter.Emitter;

final class MessageEventListener implements Emitter.Listener {

  private final ChatEventHandler target;

  private MessageEventListener(ChatEventHandler target) {
    this.target = target;
  }

  public static Emitter.Listener create(ChatEventHandler target) {
    return new MessageEventListener(target);
  }

  @Override
  public void call(Object... args) {
    target.onPublicMessage(args);
  }
}
