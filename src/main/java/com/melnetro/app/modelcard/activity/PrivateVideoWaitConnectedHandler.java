/*
 * socket.io Emitter.Listener bound to one PrivateVideoWaitActivity, forwarding each event's
 * arguments to its onSocketConnected.
 */
package com.melnetro.app.modelcard.activity;

final class PrivateVideoWaitConnectedHandler implements io.socket.emitter.Emitter.Listener {
    private final PrivateVideoWaitActivity activity;

    private PrivateVideoWaitConnectedHandler(PrivateVideoWaitActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call makes a new instance, since the listener calls an instance method on this
     * activity.
     */
    public static io.socket.emitter.Emitter.Listener create(PrivateVideoWaitActivity activity) {
        return new PrivateVideoWaitConnectedHandler(activity);
    }

    @Override
    public void call(Object[] os) {
        activity.onSocketConnected(os);
    }
}
