package com.melnetro.app.modelcard.activity;

/**
 * Keeps no state, so one shared instance is reused.
 */
final class PrivateVideoWaitReconnectHandler implements io.socket.b.a_2.a_3 {
    private static final PrivateVideoWaitReconnectHandler INSTANCE = new PrivateVideoWaitReconnectHandler();

    private PrivateVideoWaitReconnectHandler() {
    }

    public static io.socket.b.a_2.a_3 get() {
        return INSTANCE;
    }

    @Override
    public void a(Object[] os) {
        PrivateVideoWaitActivity.onReconnect(os);
    }
}
