/*
 * Adapter that joinRoom registers for "join a room". It forwards each event's arguments to
 * onPrivateRoomJoined, which parses the reply on the main thread.
 */
package com.melnetro.app.modelcard.presenter;

import io.socket.emitter.Emitter;

final class JoinRoomListener implements Emitter.Listener {
    private final ChatRoomPresenter2 presenter;

    private JoinRoomListener(ChatRoomPresenter2 presenter) {
        this.presenter = presenter;
    }

    public static Emitter.Listener create(ChatRoomPresenter2 presenter) {
        return new JoinRoomListener(presenter);
    }


    @Override
    public void call(Object... objects) {
        presenter.onPrivateRoomJoined(objects);
    }
}
