/*
 * Holds the activity given at construction and returns it unchanged from getActivity, which
 * ActivityProvider reads.
 */
package com.melnetro.app.modelcard.inject.module;

import com.melnetro.app.modelcard.activity.BaseMvpActivity;

public class ActivityModule {
    BaseMvpActivity activity;

    public ActivityModule(final BaseMvpActivity activity) {
        this.activity = activity;
    }

    public BaseMvpActivity getActivity() {
        return activity;
    }
}
