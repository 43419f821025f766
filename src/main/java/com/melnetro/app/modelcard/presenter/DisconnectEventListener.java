/*
 * Single shared, stateless socket listener that forwards every argument of its event to the static
 * ChatEventHandler.onDisconnect.
 */
package com.melnetro.app.modelcard.presenter;

import io.socket.emitter.Emitter;

final class DisconnectEventListener implements Emitter.Listener {

  private static final DisconnectEventListener instance = new DisconnectEventListener();

  private DisconnectEventListener() {
  }

  public static Emitter.Listener getInstance() {
    return instance;
  }

  @Override
  public void call(Object... args) {
    ChatEventHandler.onDisconnect(args);
  }
}
