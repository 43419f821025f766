/*
 * Sends clicks on a View to PhotoReleaseFragment.toggleAgreeBox, passing the clicked View along.
 */
package com.melnetro.app.modelcard.fragment;

import android.view.View;

final class PhotoReleaseClickListener implements View.OnClickListener {
    private final PhotoReleaseFragment fragment;

    private PhotoReleaseClickListener(PhotoReleaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Private constructor behind this factory; one new listener per call.
     */
    public static View.OnClickListener create(PhotoReleaseFragment fragment) {
        return new PhotoReleaseClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.toggleAgreeBox(view);
    }
}
