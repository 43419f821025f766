/*
 * Shared RxJava Action1 that casts each item to Throwable and passes it to the static
 * ProfileIndexFragmentGroup$3.ignoreError.
 */
package com.melnetro.app.modelcard.fragment;

final class ProfileIndexErrorHandler implements rx.functions.Action1 {
    /**
     * It holds no state, so this one instance serves every caller.
     */
    private static final ProfileIndexErrorHandler INSTANCE = new ProfileIndexErrorHandler();

    private ProfileIndexErrorHandler() {
    }

    public static rx.functions.Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        // Any item that is not a Throwable throws ClassCastException here.
        ProfileIndexFragmentGroup$3.ignoreError((Throwable) o);
    }
}
