/*
 * RxJava Func1 bound to a PhotoDetailActivity: each item mapped through it goes to
 * saveBitmapAndGetPath, and that method's return value becomes the next value downstream.
 */
package com.melnetro.app.modelcard.activity;

import rx.functions.Func1;

final class PhotoDetailMapper implements Func1 {
    private final PhotoDetailActivity activity;

    private PhotoDetailMapper(PhotoDetailActivity activity) {
        this.activity = activity;
    }

    public static Func1 create(PhotoDetailActivity activity) {
        return new PhotoDetailMapper(activity);
    }

    @Override
    public Object call(Object o) {
        return activity.saveBitmapAndGetPath(o);
    }
}
