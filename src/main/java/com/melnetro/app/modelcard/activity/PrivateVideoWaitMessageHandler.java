/*
 * socket.io Emitter.Listener bound to one PrivateVideoWaitActivity: each event's argument array
 * goes unchanged to onPrivateMessage.
 */
package com.melnetro.app.modelcard.activity;

final class PrivateVideoWaitMessageHandler implements io.socket.emitter.Emitter.Listener {
    private final PrivateVideoWaitActivity activity;

    private PrivateVideoWaitMessageHandler(PrivateVideoWaitActivity activity) {
        this.activity = activity;
    }

    public static io.socket.emitter.Emitter.Listener create(PrivateVideoWaitActivity activity) {
        return new PrivateVideoWaitMessageHandler(activity);
    }

    @Override
    public void call(Object[] os) {
        activity.onPrivateMessage(os);
    }
}
