/*
 * Click listener that calls shareToSinaWeibo on the PhotoViewFragment given at creation, passing
 * the clicked View.
 */
package com.melnetro.app.modelcard.fragment;

import android.view.View;

final class PhotoViewEClickListener implements View.OnClickListener {
    private final PhotoViewFragment fragment;

    private PhotoViewEClickListener(PhotoViewFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each call returns a new listener bound to the given fragment.
     */
    public static View.OnClickListener create(PhotoViewFragment fragment) {
        return new PhotoViewEClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.shareToSinaWeibo(view);
    }
}
