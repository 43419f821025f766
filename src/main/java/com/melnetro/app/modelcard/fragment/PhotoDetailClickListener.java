/*
 * Click listener bound to one index of a RewardGiftAdapter; a click calls openGifterProfile with
 * that index and the clicked View.
 */
package com.melnetro.app.modelcard.fragment;

import android.view.View;

final class PhotoDetailClickListener implements View.OnClickListener {
    private final PhotoDetailFragment.RewardGiftAdapter adapter;
    /**
     * Fixed at creation: a listener made for index 3 always passes 3, so a view rebound to another
     * row needs a new listener.
     */
    private final int index;

    private PhotoDetailClickListener(PhotoDetailFragment.RewardGiftAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    public static View.OnClickListener create(PhotoDetailFragment.RewardGiftAdapter adapter, int index) {
        return new PhotoDetailClickListener(adapter, index);
    }

    @Override
    public void onClick(View view) {
        adapter.openGifterProfile(index, view);
    }
}
