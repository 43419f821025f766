/*
 * RxJava action that passes each emitted Long value to FloatActivity.onTimeout. It keeps only the
 * activity reference.
 */
package com.melnetro.app.modelcard.activity;

import rx.functions.Action1;

final class FloatActivityTimeCallback implements Action1<Long> {
    private final FloatActivity activity;

    private FloatActivityTimeCallback(FloatActivity activity) {
        this.activity = activity;
    }

    public static Action1<Long> create(FloatActivity activity) {
        return new FloatActivityTimeCallback(activity);
    }

    @Override
    public void call(Long elapsed) {
        activity.onTimeout(elapsed);
    }
}
