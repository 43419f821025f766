package com.melnetro.app.modelcard.presenter;

import io.socket.emitter.Emitter;

/**
 * Single shared, stateless instance forwarding every error event's arguments to
 * ChatEventHandler.onConnectError, its only error handler.
 */
final class ErrorEventListener implements Emitter.Listener {

  private static final ErrorEventListener instance = new ErrorEventListener();

  private ErrorEventListener() {
  }

  public static Emitter.Listener getInstance() {
    return instance;
  }

  @Override
  public void call(Object... args) {
    ChatEventHandler.onConnectError(args);
  }
}
