/*
 * Stateless socket.io Emitter.Listener shared as one instance that forwards each event's argument
 * array unchanged to the static PrivateVideoWaitActivity.onJoinRoomResult.
 */
package com.melnetro.app.modelcard.activity;

final class PrivateVideoWaitStaticHandler implements io.socket.emitter.Emitter.Listener {
    private static final PrivateVideoWaitStaticHandler INSTANCE = new PrivateVideoWaitStaticHandler();

    private PrivateVideoWaitStaticHandler() {
    }

    public static io.socket.emitter.Emitter.Listener get() {
        return INSTANCE;
    }

    @Override
    public void call(Object[] os) {
        PrivateVideoWaitActivity.onJoinRoomResult(os);
    }
}
