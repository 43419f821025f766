package com.melnetro.app.modelcard.activity;

/**
 * Keeps the activity reachable while the socket holds this handler.
 */
final class PrivateVideoWaitEventHandler implements io.socket.b.a_2.a_3 {
    private final PrivateVideoWaitActivity activity;

    private PrivateVideoWaitEventHandler(PrivateVideoWaitActivity activity) {
        this.activity = activity;
    }

    public static io.socket.b.a_2.a_3 create(PrivateVideoWaitActivity activity) {
        return new PrivateVideoWaitEventHandler(activity);
    }

    @Override
    public void a(Object[] os) {
        activity.onPrivateCallDenied(os);
    }
}
