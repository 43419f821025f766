package com.melnetro.app.modelcard.activity;

/**
 * Holds the activity strongly for as long as the socket keeps this handler.
 */
final class PrivateVideoWaitConnectedHandler implements io.socket.b.a_2.a_3 {
    private final PrivateVideoWaitActivity activity;

    private PrivateVideoWaitConnectedHandler(PrivateVideoWaitActivity activity) {
        this.activity = activity;
    }

    public static io.socket.b.a_2.a_3 create(PrivateVideoWaitActivity activity) {
        return new PrivateVideoWaitConnectedHandler(activity);
    }

    @Override
    public void a(Object[] os) {
        activity.onSocketConnected(os);
    }
}
