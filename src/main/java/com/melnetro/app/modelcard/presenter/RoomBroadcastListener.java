/*
 * Adapter for the "room broadcast" event. It passes the raw arguments to onRoomNotice, which shows
 * the first one in the view as a type "5" notice.
 */
package com.melnetro.app.modelcard.presenter;

import io.socket.emitter.Emitter;

final class RoomBroadcastListener implements Emitter.Listener {
    private final ChatRoomPresenter2 presenter;

    private RoomBroadcastListener(ChatRoomPresenter2 presenter) {
        this.presenter = presenter;
    }

    public static Emitter.Listener create(ChatRoomPresenter2 presenter) {
        return new RoomBroadcastListener(presenter);
    }

    @Override
    public void call(Object... objects) {
        presenter.onRoomNotice(objects);
    }
}
