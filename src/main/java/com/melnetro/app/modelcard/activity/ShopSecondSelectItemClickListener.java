/*
 * Adapts AdapterView item clicks for ConditionGroupAdapter. Every event passed on to
 * onConditionItemClick carries a position and a ConditionAdapter that were both captured when the
 * listener was created.
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;
import android.widget.AdapterView;

final class ShopSecondSelectItemClickListener implements AdapterView.OnItemClickListener {

    private final ShopSecondSelectActivity.ConditionGroupAdapter
            listener;
    /**
     * This outer position is fixed at creation. It is separate from the row position that the
     * AdapterView supplies on each click.
     */
    private final int position;
    private final ShopSecondSelectActivity.ConditionAdapter
            itemHelper;

    private ShopSecondSelectItemClickListener(
            ShopSecondSelectActivity.ConditionGroupAdapter listener,
            int position,
            ShopSecondSelectActivity.ConditionAdapter itemHelper) {

        this.listener = listener;
        this.position = position;
        this.itemHelper = itemHelper;
    }

    public static AdapterView.OnItemClickListener create(
            ShopSecondSelectActivity.ConditionGroupAdapter listener,
            int position, ShopSecondSelectActivity.ConditionAdapter itemHelper) {

        return new ShopSecondSelectItemClickListener(listener, position, itemHelper);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Here this.position is the captured value and the bare position is the clicked row. For
        // example, a listener created with 2 turns a click on row 5 into onConditionItemClick(2,
        // itemHelper, parent, view, 5, id).
        listener.onConditionItemClick(this.position, itemHelper, parent, view, position, id);
    }
}
