/*
 * RxJava Action1 bound to one TextView: each received object is cast to
 * VoiceCallServices.StatusEvent and passed with that view to the static
 * FloatWindowSmallView.updateTime.
 */
package com.melnetro.app.modelcard.widget;

import android.widget.TextView;

import com.melnetro.app.modelcard.service.VoiceCallServices;

import rx.functions.Action1;

final class SmallViewTextAction implements Action1 {

    private final TextView view;

    private SmallViewTextAction(TextView view) {
        this.view = view;
    }

    public static Action1 of(TextView view) {
        return new SmallViewTextAction(view);
    }

    @Override
    public void call(Object o) {
        FloatWindowSmallView.updateTime(view, (VoiceCallServices.StatusEvent) o);
    }
}
