/*
 * Stateless socket.io Emitter.Listener kept as one shared instance that forwards each event's
 * argument array unchanged to the static PrivateVideoWaitActivity.onJoinPrivateRoomResult.
 */
package com.melnetro.app.modelcard.activity;

final class PrivateVideoWaitConnectHandler implements io.socket.emitter.Emitter.Listener {
    private static final PrivateVideoWaitConnectHandler INSTANCE = new PrivateVideoWaitConnectHandler();

    private PrivateVideoWaitConnectHandler() {
    }

    public static io.socket.emitter.Emitter.Listener get() {
        return INSTANCE;
    }

    @Override
    public void call(Object[] os) {
        PrivateVideoWaitActivity.onJoinPrivateRoomResult(os);
    }
}
