/*
 * RxJava Action1 bound to a PhotoDetailActivity that passes each emitted String to submitComment.
 */
package com.melnetro.app.modelcard.activity;

import rx.functions.Action1;

final class PhotoDetailStringAction implements Action1 {
    private final PhotoDetailActivity activity;

    private PhotoDetailStringAction(PhotoDetailActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(PhotoDetailActivity activity) {
        return new PhotoDetailStringAction(activity);
    }

    @Override
    public void call(Object o) {
        // A non-String item makes this cast throw ClassCastException, while null passes through.
        activity.submitComment((String) o);
    }
}
