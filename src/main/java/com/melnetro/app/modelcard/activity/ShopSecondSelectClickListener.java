/*
 * Routes clicks to the ConditionGroupAdapter nested in ShopSecondSelectActivity, calling its
 * openRegionPicker with the clicked view.
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;

final class ShopSecondSelectClickListener implements View.OnClickListener {

    /**
     * This field holds an adapter rather than an activity, so each click reaches whichever adapter
     * instance was passed to create.
     */
    private final ShopSecondSelectActivity.ConditionGroupAdapter
            listener;

    private ShopSecondSelectClickListener(
            ShopSecondSelectActivity.ConditionGroupAdapter listener) {

        this.listener = listener;
    }

    public static View.OnClickListener create(
            ShopSecondSelectActivity.ConditionGroupAdapter listener) {
        return new ShopSecondSelectClickListener(listener);
    }

    @Override
    public void onClick(View v) {

        listener.openRegionPicker(v);
    }
}
