/*
 * Turns a click on whatever view this is attached to into a call to
 * ProfileIndexActivity.onReportClick, passing the clicked view through.
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;

final class ProfileIndexClickListener2 implements View.OnClickListener {
    private final ProfileIndexActivity activity;

    private ProfileIndexClickListener2(ProfileIndexActivity activity) {

        this.activity = activity;
    }

    /**
     * The constructor is private, so this factory is the way to get one, typed as a plain
     * OnClickListener.
     */
    public static View.OnClickListener create(ProfileIndexActivity activity) {
        return new ProfileIndexClickListener2(activity);
    }

    @Override
    public void onClick(View v) {

        activity.onReportClick(v);
    }
}
