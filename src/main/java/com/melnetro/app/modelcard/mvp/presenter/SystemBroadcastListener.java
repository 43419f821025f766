/*
 * Stateless singleton Socket.IO listener that forwards each event's raw argument array unchanged
 * to the static ChatRoomPresenter2.onSystemBroadcast handler.
 */
package com.melnetro.app.modelcard.mvp.presenter;

import io.socket.emitter.Emitter;

final class SystemBroadcastListener implements Emitter.Listener {
    private static final SystemBroadcastListener INSTANCE = new SystemBroadcastListener();

    private SystemBroadcastListener() {}

    /**
     * Returns the same object on every call, so registering and removing the listener can use one
     * reference.
     */
    public static Emitter.Listener getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object... args) {
        ChatRoomPresenter2.onSystemBroadcast(args);
    }
}
