/*
 * Click listener that calls hideRewardHint on the PhotoViewFragment given at creation, passing the
 * clicked View.
 */
package com.melnetro.app.modelcard.fragment;

import android.view.View;

final class PhotoViewClickListener implements View.OnClickListener {
    private final PhotoViewFragment fragment;

    private PhotoViewClickListener(PhotoViewFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each call returns a new listener bound to the given fragment.
     */
    public static View.OnClickListener create(PhotoViewFragment fragment) {
        return new PhotoViewClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.hideRewardHint(view);
    }
}
