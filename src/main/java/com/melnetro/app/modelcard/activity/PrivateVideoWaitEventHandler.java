/*
 * socket.io Emitter.Listener bound to one PrivateVideoWaitActivity: each event's argument array is
 * passed unchanged to onPrivateCallDenied.
 */
package com.melnetro.app.modelcard.activity;

final class PrivateVideoWaitEventHandler implements io.socket.emitter.Emitter.Listener {
    private final PrivateVideoWaitActivity activity;

    private PrivateVideoWaitEventHandler(PrivateVideoWaitActivity activity) {
        this.activity = activity;
    }

    public static io.socket.emitter.Emitter.Listener create(PrivateVideoWaitActivity activity) {
        return new PrivateVideoWaitEventHandler(activity);
    }

    @Override
    public void call(Object[] os) {
        // The arguments are not unpacked or checked here, and the activity method reads whatever
        // the array holds.
        activity.onPrivateCallDenied(os);
    }
}
