package com.melnetro.app.modelcard.activity;

/**
 * Holds the activity for as long as the socket keeps this handler registered.
 */
final class PrivateVideoWaitMessageHandler implements io.socket.b.a_2.a_3 {
    private final PrivateVideoWaitActivity activity;

    private PrivateVideoWaitMessageHandler(PrivateVideoWaitActivity activity) {
        this.activity = activity;
    }

    public static io.socket.b.a_2.a_3 create(PrivateVideoWaitActivity activity) {
        return new PrivateVideoWaitMessageHandler(activity);
    }

    @Override
    public void a(Object[] os) {
        activity.onPrivateMessage(os);
    }
}
