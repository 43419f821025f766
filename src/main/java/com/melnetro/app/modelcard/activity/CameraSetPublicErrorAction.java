/*
 * An RxJava Action1 that passes whatever object it receives, untyped, to refreshPhotos on the
 * bound CameraSetPublicActivity.
 */
package com.melnetro.app.modelcard.activity;

/**
 * The interface is used as a raw type, so no cast happens here.
 */
final class CameraSetPublicErrorAction implements rx.functions.Action1 {
    private final CameraSetPublicActivity activity;

    private CameraSetPublicErrorAction(CameraSetPublicActivity activity) {
        this.activity = activity;
    }

    public static rx.functions.Action1 create(CameraSetPublicActivity activity) {
        return new CameraSetPublicErrorAction(activity);
    }

    @Override
    public void call(Object object) {
        activity.refreshPhotos(object);
    }
}
