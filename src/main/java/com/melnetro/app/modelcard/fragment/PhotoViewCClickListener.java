/*
 * Click listener that calls onDeleteClick on the PhotoViewFragment given at creation, passing the
 * clicked View.
 */
package com.melnetro.app.modelcard.fragment;

import android.view.View;

final class PhotoViewCClickListener implements View.OnClickListener {
    private final PhotoViewFragment fragment;

    private PhotoViewCClickListener(PhotoViewFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each call returns a new listener bound to the given fragment.
     */
    public static View.OnClickListener create(PhotoViewFragment fragment) {
        return new PhotoViewCClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onDeleteClick(view);
    }
}
