/*
 * RxJava Action1 bound to a PrivateVideoReplayActivity: each emitted item is cast to Long and
 * passed to onCallTimeout.
 */
package com.melnetro.app.modelcard.activity;

import rx.functions.Action1;

final class PrivateVideoReplayCallback implements Action1 {
    private final PrivateVideoReplayActivity activity;

    private PrivateVideoReplayCallback(PrivateVideoReplayActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(PrivateVideoReplayActivity activity) {
        return new PrivateVideoReplayCallback(activity);
    }

    @Override
    public void call(Object o) {
        // A non-Long item makes this cast throw ClassCastException.
        activity.onCallTimeout((Long) o);
    }
}
