/*
 * Click listener bound to a ProfileIndexActivity that keeps no state beyond that activity: each
 * click passes the clicked view to onBlacklistClick.
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;

final class ProfileIndexClickListener implements View.OnClickListener {
    private final ProfileIndexActivity activity;

    private ProfileIndexClickListener(ProfileIndexActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ProfileIndexActivity activity) {
        return new ProfileIndexClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onBlacklistClick(view);
    }
}
