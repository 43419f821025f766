/*
 * Stateless socket.io Emitter.Listener kept as one shared instance: each event's argument array is
 * forwarded unchanged to the static PrivateVideoWaitActivity.onReconnect.
 */
package com.melnetro.app.modelcard.activity;

final class PrivateVideoWaitReconnectHandler implements io.socket.emitter.Emitter.Listener {
    private static final PrivateVideoWaitReconnectHandler INSTANCE = new PrivateVideoWaitReconnectHandler();

    private PrivateVideoWaitReconnectHandler() {
    }

    public static io.socket.emitter.Emitter.Listener get() {
        return INSTANCE;
    }

    @Override
    public void call(Object[] os) {
        PrivateVideoWaitActivity.onReconnect(os);
    }
}
