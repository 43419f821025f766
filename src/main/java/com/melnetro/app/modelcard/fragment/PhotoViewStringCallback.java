/*
 * RxJava Action1 that passes each emitted item, cast to String, to
 * PhotoViewFragment.applyLikeChange.
 */
package com.melnetro.app.modelcard.fragment;

final class PhotoViewStringCallback implements rx.functions.Action1 {
    private final PhotoViewFragment fragment;

    private PhotoViewStringCallback(PhotoViewFragment fragment) {
        this.fragment = fragment;
    }

    public static rx.functions.Action1 create(PhotoViewFragment fragment) {
        return new PhotoViewStringCallback(fragment);
    }

    @Override
    public void call(Object o) {
        // A non-String item throws ClassCastException here; a null item is passed on as null.
        fragment.applyLikeChange((String) o);
    }
}
