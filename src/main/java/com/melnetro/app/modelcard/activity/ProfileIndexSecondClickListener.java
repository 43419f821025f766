/*
 * Forwards each click on its view to ProfileIndexActivity.onBlacklistClick, passing the clicked
 * view as the argument.
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;

final class ProfileIndexSecondClickListener implements View.OnClickListener {

    private final ProfileIndexActivity activity;

    private ProfileIndexSecondClickListener(ProfileIndexActivity activity) {

        this.activity = activity;
    }

    /**
     * The constructor is private, so this factory is the way to get an instance, typed as an
     * OnClickListener.
     */
    public static View.OnClickListener create(ProfileIndexActivity activity) {
        return new ProfileIndexSecondClickListener(activity);
    }

    @Override
    public void onClick(View v) {

        activity.onBlacklistClick(v);
    }
}
