package com.melnetro.app.modelcard.fragment;

import android.view.View;

final class PhotoDetailClickListener implements View.OnClickListener {
    private final PhotoDetailFragment.RewardGiftAdapter handler;
    /**
     * Index bound at creation and passed to openGifterProfile with the clicked view. Nothing reads
     * the view's position here.
     */
    private final int index;

    private PhotoDetailClickListener(PhotoDetailFragment.RewardGiftAdapter handler, int index) {
        this.handler = handler;
        this.index = index;
    }

    public static View.OnClickListener create(PhotoDetailFragment.RewardGiftAdapter handler, int index) {
        return new PhotoDetailClickListener(handler, index);
    }

    @Override
    public void onClick(View view) {
        handler.openGifterProfile(index, view);
    }
}
