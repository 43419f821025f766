package com.melnetro.app.modelcard.activity;

/**
 * Keeps no state, so one shared instance is registered wherever it is needed.
 */
final class PrivateVideoWaitConnectHandler implements io.socket.b.a_2.a_3 {
    private static final PrivateVideoWaitConnectHandler INSTANCE = new PrivateVideoWaitConnectHandler();

    private PrivateVideoWaitConnectHandler() {
    }

    public static io.socket.b.a_2.a_3 get() {
        return INSTANCE;
    }

    @Override
    public void a(Object[] os) {
        PrivateVideoWaitActivity.onJoinPrivateRoomResult(os);
    }
}
