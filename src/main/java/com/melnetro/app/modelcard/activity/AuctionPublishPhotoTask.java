/*
 * Defers a call to AuctionPublishActivity.uploadPhoto for one fixed OOSPhotoEntity, wrapped as a
 * Runnable so it can be posted or executed later.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.model.entity.OOSPhotoEntity;

final class AuctionPublishPhotoTask implements Runnable {
    private final AuctionPublishActivity activity;
    private final OOSPhotoEntity entity;

    private AuctionPublishPhotoTask(AuctionPublishActivity activity,
                                    OOSPhotoEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    /**
     * The entity reference is captured now, and each run call invokes uploadPhoto again with that
     * same entity.
     */
    public static Runnable create(AuctionPublishActivity activity, OOSPhotoEntity entity) {
        return new AuctionPublishPhotoTask(activity, entity);
    }

    @Override
    public void run() {
        activity.uploadPhoto(entity);
    }
}
