/*
 * Single shared, stateless socket listener that forwards every argument of its event to the static
 * ChatEventHandler.onConnectError.
 */
package com.melnetro.app.modelcard.presenter;

import io.socket.emitter.Emitter;

final class ConnectEventListener implements Emitter.Listener {

  private static final ConnectEventListener instance = new ConnectEventListener();

  private ConnectEventListener() {
  }

  public static Emitter.Listener getInstance() {
    return instance;
  }

  @Override
  public void call(Object... args) {
    ChatEventHandler.onConnectError(args);
  }
}
