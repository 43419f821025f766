package com.melnetro.app.modelcard.activity;

/**
 * Keeps no state, so a single shared instance suffices.
 */
final class PrivateVideoWaitStaticHandler implements io.socket.b.a_2.a_3 {
    private static final PrivateVideoWaitStaticHandler INSTANCE = new PrivateVideoWaitStaticHandler();

    private PrivateVideoWaitStaticHandler() {
    }

    public static io.socket.b.a_2.a_3 get() {
        return INSTANCE;
    }

    @Override
    public void a(Object[] os) {
        PrivateVideoWaitActivity.onJoinRoomResult(os);
    }
}
