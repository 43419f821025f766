/*
 * Socket.IO listener that passes each event's arguments to LivePlaySource's private onReconnect
 * through the package-level static bridge callOnReconnect.
 */
package com.melnetro.app.modelcard.presenter;

import io.socket.emitter.Emitter;

final class KickAllAdapter implements Emitter.Listener {
  private final LivePlaySource presenter;

  private KickAllAdapter(LivePlaySource presenter) {
    this.presenter = presenter;
  }

  public static Emitter.Listener create(LivePlaySource presenter) {
    return new KickAllAdapter(presenter);
  }

  @Override
  public void call(Object... arg0) {
    LivePlaySource.callOnReconnect(presenter, arg0);
  }
}
