package com.melnetro.app.modelcard.fragment;

final class PhotoViewMappingFunction implements rx.a.f {
    private final PhotoViewFragment fragment;

    private PhotoViewMappingFunction(PhotoViewFragment fragment) {
        this.fragment = fragment;
    }

    public static rx.a.f create(PhotoViewFragment fragment) {
        return new PhotoViewMappingFunction(fragment);
    }

    @Override
    public Object call(Object o) {
        // The input passes through uncast. The mapped value is whatever saveBitmapToMediaStore
        // returns.
        return PhotoViewFragment.saveBitmapToMediaStore(fragment, o);
    }
}
