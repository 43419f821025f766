/*
 * Forwards a view click to the live list adapter's onAuthorClick, together with the view holder
 * captured at creation, so each listener instance is tied to one row holder; outside code obtains
 * it through create.
 */
package com.melnetro.app.modelcard.fragment;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    private final LiveListFragment.LiveEntryAdapter adapter;
    private final LiveListFragment.LiveViewHolder holder;

    public static View.OnClickListener create(final LiveListFragment.LiveEntryAdapter adapter, final LiveListFragment.LiveViewHolder holder) {
        return new ItemClickListener(adapter, holder);
    }

    private ItemClickListener(final LiveListFragment.LiveEntryAdapter adapter, final LiveListFragment.LiveViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(final View v) {
        adapter.onAuthorClick(holder, v);
    }
}
