/*
 * Ties a click to a fixed position in a CameraSetActivity.CommentAdapter: onClick calls
 * openProfile with the index captured at creation and the clicked view.
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;

final class CameraSetIndexClickListener implements View.OnClickListener {
    private final CameraSetActivity.CommentAdapter listener;
    /**
     * Fixed when create is called and reused unchanged on every click.
     */
    private final int index;

    private CameraSetIndexClickListener(CameraSetActivity.CommentAdapter listener, int index) {
        this.listener = listener;
        this.index = index;
    }

    public static View.OnClickListener create(CameraSetActivity.CommentAdapter listener, int index) {
        return new CameraSetIndexClickListener(listener, index);
    }

    @Override
    public void onClick(View view) {
        listener.openProfile(index, view);
    }
}
