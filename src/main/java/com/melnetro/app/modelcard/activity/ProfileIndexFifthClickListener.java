/*
 * Forwards each click on its view to ProfileIndexActivity.onFragmentRefreshClick, with the clicked
 * view as the argument.
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;

final class ProfileIndexFifthClickListener implements View.OnClickListener {
    private final ProfileIndexActivity activity;

    private ProfileIndexFifthClickListener(ProfileIndexActivity activity) {

        this.activity = activity;
    }

    public static View.OnClickListener create(ProfileIndexActivity activity) {
        return new ProfileIndexFifthClickListener(activity);
    }

    /**
     * Nothing is checked or filtered here; every click is handed to the activity as is.
     */
    @Override
    public void onClick(View v) {

        activity.onFragmentRefreshClick(v);
    }
}
