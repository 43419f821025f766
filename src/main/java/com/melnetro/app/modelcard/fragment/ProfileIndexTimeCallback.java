/*
 * RxJava Action1 that casts each emitted item to Long and hands it to onDelayFinished on the
 * ProfileIndexFragmentGroup$3 instance it holds.
 */
package com.melnetro.app.modelcard.fragment;

final class ProfileIndexTimeCallback implements rx.functions.Action1 {
    private final ProfileIndexFragmentGroup$3 owner;

    private ProfileIndexTimeCallback(ProfileIndexFragmentGroup$3 owner) {
        this.owner = owner;
    }

    public static rx.functions.Action1 create(ProfileIndexFragmentGroup$3 owner) {
        return new ProfileIndexTimeCallback(owner);
    }

    @Override
    public void call(Object o) {
        // A non-Long item throws ClassCastException here.
        owner.onDelayFinished((Long) o);
    }
}
