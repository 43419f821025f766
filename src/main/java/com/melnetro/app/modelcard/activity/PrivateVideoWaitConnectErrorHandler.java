/*
 * Stateless socket.io Emitter.Listener shared as a single instance: each event's argument array
 * goes unchanged to the static PrivateVideoWaitActivity.onConnectError, so no activity is
 * captured.
 */
package com.melnetro.app.modelcard.activity;

final class PrivateVideoWaitConnectErrorHandler implements io.socket.emitter.Emitter.Listener {
    private static final PrivateVideoWaitConnectErrorHandler INSTANCE = new PrivateVideoWaitConnectErrorHandler();

    private PrivateVideoWaitConnectErrorHandler() {
    }

    public static io.socket.emitter.Emitter.Listener get() {
        return INSTANCE;
    }

    @Override
    public void call(Object[] os) {
        PrivateVideoWaitActivity.onConnectError(os);
    }
}
