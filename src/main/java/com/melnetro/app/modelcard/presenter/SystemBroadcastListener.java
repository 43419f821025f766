/*
 * Adapter for the "system broadcast" event. It hands the arguments to onSystemBroadcast, which
 * appends the first one to the chat as a type "6" message.
 */
package com.melnetro.app.modelcard.presenter;

import io.socket.emitter.Emitter;

final class SystemBroadcastListener implements Emitter.Listener {
    private final ChatRoomPresenter2 presenter;

    private SystemBroadcastListener(ChatRoomPresenter2 presenter) {
        this.presenter = presenter;
    }

    public static Emitter.Listener create(ChatRoomPresenter2 presenter) {
        return new SystemBroadcastListener(presenter);
    }

    @Override
    public void call(Object... objects) {
        presenter.onSystemBroadcast(objects);
    }
}
