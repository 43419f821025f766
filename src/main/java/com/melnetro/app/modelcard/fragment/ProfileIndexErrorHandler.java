package com.melnetro.app.modelcard.fragment;

final class ProfileIndexErrorHandler implements rx.a.b_2 {
    /**
     * Holds no state, so a single shared instance is reused for every caller.
     */
    private static final ProfileIndexErrorHandler INSTANCE = new ProfileIndexErrorHandler();

    private ProfileIndexErrorHandler() {
    }

    public static rx.a.b_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        ProfileIndexFragmentGroup$3.ignoreError((Throwable) o);
    }
}
