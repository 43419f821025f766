/*
 * Forwards RadioGroup checked-change events to ShopSecondListActivity.onTabChecked, passing the
 * group and the newly checked id.
 */
package com.melnetro.app.modelcard.activity;

import android.widget.RadioGroup;

final class ShopSecondListCheckListener implements RadioGroup.OnCheckedChangeListener {

    private final ShopSecondListActivity activity;

    private ShopSecondListCheckListener(ShopSecondListActivity activity) {

        this.activity = activity;
    }

    public static RadioGroup.OnCheckedChangeListener create(ShopSecondListActivity activity) {
        return new ShopSecondListCheckListener(activity);
    }

    /**
     * The id is the checked button's view id; RadioGroup reports -1 when the selection is cleared.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {

        activity.onTabChecked(radioGroup, id);
    }
}
