/*
 * Stateless Observable.OnSubscribe shared as one instance: on each subscription it casts the
 * argument to rx.Subscriber and hands it to the static PhotoDetailActivity.loadImageInto.
 */
package com.melnetro.app.modelcard.activity;

final class PhotoDetailObserver implements rx.Observable.OnSubscribe {
    private static final PhotoDetailObserver INSTANCE = new PhotoDetailObserver();

    private PhotoDetailObserver() {
    }

    public static rx.Observable.OnSubscribe get() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        PhotoDetailActivity.loadImageInto((rx.Subscriber) o);
    }
}
