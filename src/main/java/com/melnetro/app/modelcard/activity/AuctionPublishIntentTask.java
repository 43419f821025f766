/*
 * Packages an activity, an Intent and an OOSPhotoEntity into a Runnable whose run calls
 * onVideoPicked with the intent and entity, on whichever thread executes it.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Intent;

import com.melnetro.app.modelcard.model.entity.OOSPhotoEntity;

final class AuctionPublishIntentTask implements Runnable {
    private final AuctionPublishActivity activity;
    private final Intent intent;
    private final OOSPhotoEntity entity;

    private AuctionPublishIntentTask(AuctionPublishActivity activity,
                                     Intent intent,
                                     OOSPhotoEntity entity) {
        this.activity = activity;
        this.intent = intent;
        this.entity = entity;
    }

    /**
     * Nothing is checked here; a null activity surfaces only as a NullPointerException when run
     * executes, not when the task is created.
     */
    public static Runnable create(AuctionPublishActivity activity, Intent intent, OOSPhotoEntity entity) {
        return new AuctionPublishIntentTask(activity, intent, entity);
    }

    @Override
    public void run() {
        activity.onVideoPicked(intent, entity);
    }
}
