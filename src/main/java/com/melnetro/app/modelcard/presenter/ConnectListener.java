/*
 * A Socket.IO "connect" listener that holds the value given at creation and, on every connect,
 * hands it to onRejoinEvent so the public room join is emitted again.
 */
package com.melnetro.app.modelcard.presenter;

import io.socket.emitter.Emitter;

final class ConnectListener implements Emitter.Listener {
    private final ChatRoomPresenter2 presenter;
    private final String roomId;

    private ConnectListener(ChatRoomPresenter2 presenter, String roomId) {
        this.presenter = presenter;
        this.roomId = roomId;
    }

    public static Emitter.Listener create(ChatRoomPresenter2 presenter, String roomId) {
        return new ConnectListener(presenter, roomId);
    }

    @Override
    public void call(Object... objects) {
        presenter.onRejoinEvent(roomId, objects);
    }
}
