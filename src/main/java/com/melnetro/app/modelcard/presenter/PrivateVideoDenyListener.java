/*
 * Adapter created anew on each joinRoom for "private video deny". It passes the event arguments to
 * onPrivateVideoDenied, which logs them and then calls the view's onFollow.
 */
package com.melnetro.app.modelcard.presenter;

import io.socket.emitter.Emitter;

final class PrivateVideoDenyListener implements Emitter.Listener {
    private final ChatRoomPresenter2 presenter;

    private PrivateVideoDenyListener(ChatRoomPresenter2 presenter) {
        this.presenter = presenter;
    }

    public static Emitter.Listener create(ChatRoomPresenter2 presenter) {
        return new PrivateVideoDenyListener(presenter);
    }

    @Override
    public void call(Object... objects) {
        presenter.onPrivateVideoDenied(objects);
    }
}
