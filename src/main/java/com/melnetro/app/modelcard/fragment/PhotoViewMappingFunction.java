/*
 * RxJava Func1 whose mapped value is whatever PhotoViewFragment.saveBitmapToMediaStore returns for
 * the incoming item.
 */
package com.melnetro.app.modelcard.fragment;

final class PhotoViewMappingFunction implements rx.functions.Func1 {
    private final PhotoViewFragment fragment;

    private PhotoViewMappingFunction(PhotoViewFragment fragment) {
        this.fragment = fragment;
    }

    public static rx.functions.Func1 create(PhotoViewFragment fragment) {
        return new PhotoViewMappingFunction(fragment);
    }

    @Override
    public Object call(Object o) {
        // The item is passed untyped, so any cast or type check on it happens inside
        // saveBitmapToMediaStore.
        return fragment.saveBitmapToMediaStore(o);
    }
}
