/*
 * Socket.IO listener that passes each event's arguments to LivePlaySource's private onConnectError
 * through the package-level static bridge callOnConnectError.
 */
package com.melnetro.app.modelcard.presenter;

import io.socket.emitter.Emitter;

final class KickOutAdapter implements Emitter.Listener {
  private final LivePlaySource presenter;

  private KickOutAdapter(LivePlaySource presenter) {
    this.presenter = presenter;
  }

  public static Emitter.Listener create(LivePlaySource presenter) {
    return new KickOutAdapter(presenter);
  }

  @Override
  public void call(Object... arg0) {
    LivePlaySource.callOnConnectError(presenter, arg0);
  }
}
