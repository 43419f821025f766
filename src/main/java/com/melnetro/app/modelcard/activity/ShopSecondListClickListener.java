/*
 * Forwards each click on its view to ShopSecondListActivity.onBackClick, passing the clicked view
 * as the argument.
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;

final class ShopSecondListClickListener implements View.OnClickListener {

    private final ShopSecondListActivity activity;

    private ShopSecondListClickListener(ShopSecondListActivity activity) {

        this.activity = activity;
    }

    /**
     * The constructor is private, so this factory is the way to get an instance, typed as an
     * OnClickListener.
     */
    public static View.OnClickListener create(ShopSecondListActivity activity) {
        return new ShopSecondListClickListener(activity);
    }

    @Override
    public void onClick(View v) {

        activity.onBackClick(v);
    }
}
