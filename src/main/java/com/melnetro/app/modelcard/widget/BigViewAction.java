/*
 * Adapts an RxJava Action1 to FloatWindowBigView: each received object is cast to
 * VoiceCallServices.StatusEvent and passed to the owner's onStatusUpdate.
 */
package com.melnetro.app.modelcard.widget;

import com.melnetro.app.modelcard.service.VoiceCallServices;

import rx.functions.Action1;

final class BigViewAction implements Action1 {

    private final FloatWindowBigView owner;

    private BigViewAction(FloatWindowBigView owner) {
        this.owner = owner;
    }

    public static Action1 of(FloatWindowBigView owner) {
        return new BigViewAction(owner);
    }

    @Override
    public void call(Object o) {
        owner.onStatusUpdate((VoiceCallServices.StatusEvent) o);
    }
}
