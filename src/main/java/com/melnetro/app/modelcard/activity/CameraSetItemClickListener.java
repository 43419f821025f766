/*
 * Connects a view click to CameraSetActivity.PhotoAdapter.playVideo, handing over the
 * PhotoViewHolder captured at creation plus the clicked view, so the adapter receives the holder
 * that the click belongs to.
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;

final class CameraSetItemClickListener implements View.OnClickListener {
    private final CameraSetActivity.PhotoAdapter itemListener;
    /**
     * Despite the field name, this is the holder passed as playVideo's first argument, not a
     * listener.
     */
    private final CameraSetActivity.PhotoViewHolder playerListener;

    private CameraSetItemClickListener(CameraSetActivity.PhotoAdapter itemListener,
                                       CameraSetActivity.PhotoViewHolder playerListener) {
        this.itemListener = itemListener;
        this.playerListener = playerListener;
    }

    public static View.OnClickListener create(CameraSetActivity.PhotoAdapter itemListener,
                                              CameraSetActivity.PhotoViewHolder playerListener) {
        return new CameraSetItemClickListener(itemListener, playerListener);
    }

    @Override
    public void onClick(View view) {
        itemListener.playVideo(playerListener, view);
    }
}
