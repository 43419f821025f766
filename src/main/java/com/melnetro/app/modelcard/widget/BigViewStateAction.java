/*
 * Adapts an RxJava Action1 to FloatWindowBigView: each received object is cast to
 * VoiceCallServices.StatusEvent and handed to the owner's onTimeUpdate, so other types raise
 * ClassCastException.
 */
package com.melnetro.app.modelcard.widget;

import com.melnetro.app.modelcard.service.VoiceCallServices;

import rx.functions.Action1;

final class BigViewStateAction implements Action1 {

    private final FloatWindowBigView owner;

    private BigViewStateAction(FloatWindowBigView owner) {
        this.owner = owner;
    }

    public static Action1 of(FloatWindowBigView owner) {
        return new BigViewStateAction(owner);
    }

    @Override
    public void call(Object o) {
        owner.onTimeUpdate((VoiceCallServices.StatusEvent) o);
    }
}
