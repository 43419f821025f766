package com.melnetro.app.modelcard.activity;

/**
 * Keeps no state, so one shared instance serves every subscription.
 */
final class PhotoDetailObserver implements rx.a_2.a_3 {
    private static final PhotoDetailObserver INSTANCE = new PhotoDetailObserver();

    private PhotoDetailObserver() {
    }

    public static rx.a_2.a_3 get() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        PhotoDetailActivity.loadImageInto((rx.g) o);
    }
}
