package com.melnetro.app.modelcard.fragment;

final class PhotoViewDataCallback implements rx.Observable.OnSubscribe {
    private final PhotoViewFragment fragment;

    private PhotoViewDataCallback(PhotoViewFragment fragment) {
        this.fragment = fragment;
    }

    public static rx.Observable.OnSubscribe create(PhotoViewFragment fragment) {
        return new PhotoViewDataCallback(fragment);
    }

    @Override
    public void call(Object o) {
        // The argument is cast to rx.Subscriber. Any other type throws ClassCastException here.
        fragment.loadShareImage((rx.Subscriber) o);
    }
}
