/*
 * Click listener bound to one list position: a click calls the adapter's deleteAlbum with the
 * position captured at creation, plus the view.
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;

final class DynamicListItemClickListener implements View.OnClickListener {
    private final DynamicListActivity.AlbumAdapter listener;
    /**
     * Fixed at construction, so a row rebound to another position needs a fresh listener, or it
     * acts on the old index.
     */
    private final int position;

    private DynamicListItemClickListener(DynamicListActivity.AlbumAdapter listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    public static View.OnClickListener create(DynamicListActivity.AlbumAdapter listener, int position) {
        return new DynamicListItemClickListener(listener, position);
    }

    @Override
    public void onClick(View view) {
        this.listener.deleteAlbum(position, view);
    }
}
