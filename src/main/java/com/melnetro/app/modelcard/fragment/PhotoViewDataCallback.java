package com.melnetro.app.modelcard.fragment;

final class PhotoViewDataCallback implements rx.a_2.a_3 {
    private final PhotoViewFragment fragment;

    private PhotoViewDataCallback(PhotoViewFragment fragment) {
        this.fragment = fragment;
    }

    public static rx.a_2.a_3 create(PhotoViewFragment fragment) {
        return new PhotoViewDataCallback(fragment);
    }

    @Override
    public void call(Object o) {
        // The argument is cast to rx.g. Any other type throws ClassCastException here.
        PhotoViewFragment.loadShareImage(fragment, (rx.g) o);
    }
}
