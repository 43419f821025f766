/*
 * Delegates touch events to the static ShowPickPhotoDialogActivity.onDialogTouch, passing the
 * stored activity explicitly, and returns that method's result.
 */
package com.melnetro.app.modelcard.activity;

import android.view.MotionEvent;
import android.view.View;

final class ShowPickPhotoDialogTouchListener implements View.OnTouchListener {

    private final ShowPickPhotoDialogActivity activity;

    private ShowPickPhotoDialogTouchListener(ShowPickPhotoDialogActivity activity) {

        this.activity = activity;
    }

    public static View.OnTouchListener create(ShowPickPhotoDialogActivity activity) {
        return new ShowPickPhotoDialogTouchListener(activity);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Returning true marks the event as consumed, so the view's own onTouchEvent does not
        // receive it.
        return ShowPickPhotoDialogActivity.onDialogTouch(activity,v, event);
    }
}
