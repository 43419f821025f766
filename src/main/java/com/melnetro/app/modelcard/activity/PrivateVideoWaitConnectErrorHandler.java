package com.melnetro.app.modelcard.activity;

/**
 * Keeps no state, so one shared instance serves every registration.
 */
final class PrivateVideoWaitConnectErrorHandler implements io.socket.b.a_2.a_3 {
    private static final PrivateVideoWaitConnectErrorHandler INSTANCE = new PrivateVideoWaitConnectErrorHandler();

    private PrivateVideoWaitConnectErrorHandler() {
    }

    public static io.socket.b.a_2.a_3 get() {
        return INSTANCE;
    }

    @Override
    public void a(Object[] os) {
        PrivateVideoWaitActivity.onConnectError(os);
    }
}
