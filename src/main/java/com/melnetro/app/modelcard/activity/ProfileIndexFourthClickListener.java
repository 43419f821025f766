/*
 * Forwards each click on its view to ProfileIndexActivity.onGalleryPickClick, passing along the
 * view that was clicked.
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;

final class ProfileIndexFourthClickListener implements View.OnClickListener {
    private final ProfileIndexActivity activity;

    private ProfileIndexFourthClickListener(ProfileIndexActivity activity) {

        this.activity = activity;
    }

    /**
     * The constructor is private, so instances come from this factory, typed as a plain
     * OnClickListener.
     */
    public static View.OnClickListener create(ProfileIndexActivity activity) {
        return new ProfileIndexFourthClickListener(activity);
    }

    @Override
    public void onClick(View v) {

        activity.onGalleryPickClick(v);
    }
}
