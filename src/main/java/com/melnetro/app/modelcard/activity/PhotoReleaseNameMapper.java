/*
 * Stateless RxJava Func1 shared as one instance: it casts each item to String and maps it to the
 * result of OssUploader.uploadImageSync.
 */
package com.melnetro.app.modelcard.activity;

import rx.functions.Func1;

final class PhotoReleaseNameMapper implements Func1 {
    private static final PhotoReleaseNameMapper INSTANCE = new PhotoReleaseNameMapper();

    private PhotoReleaseNameMapper() {
    }

    public static Func1 get() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return com.melnetro.app.modelcard.util.OssUploader.uploadImageSync((String) o);
    }
}
