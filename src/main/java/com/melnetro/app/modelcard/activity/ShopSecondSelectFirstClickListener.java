/*
 * Routes clicks to the ConditionGroupAdapter nested in ShopSecondSelectActivity, calling its
 * openTypePicker with the view that was clicked.
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;

final class ShopSecondSelectFirstClickListener implements View.OnClickListener{

    /**
     * This field holds an adapter, not an activity, so each click goes to the particular adapter
     * instance that was given to create.
     */
    private final ShopSecondSelectActivity.ConditionGroupAdapter
            listener;

    private ShopSecondSelectFirstClickListener(
            ShopSecondSelectActivity.ConditionGroupAdapter listener) {

        this.listener = listener;
    }

    public static View.OnClickListener create(
            ShopSecondSelectActivity.ConditionGroupAdapter listener) {

        return new ShopSecondSelectFirstClickListener(listener);
    }

    @Override
    public void onClick(View v) {

        listener.openTypePicker(v);
    }
}
