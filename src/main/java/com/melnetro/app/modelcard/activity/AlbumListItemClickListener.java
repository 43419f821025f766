/*
 * Passes each list item click, with its parent, view, position and id unchanged, to
 * AlbumListActivity.onAlbumItemClick, so the click logic stays in the activity; create is the only
 * way to get an instance.
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;
import android.widget.AdapterView;

final class AlbumListItemClickListener implements AdapterView.OnItemClickListener {
    private final AlbumListActivity activity;

    private AlbumListItemClickListener(AlbumListActivity activity) {
        this.activity = activity;
    }

    public static AdapterView.OnItemClickListener create(AlbumListActivity activity) {
        return new AlbumListItemClickListener(activity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onAlbumItemClick(parent, view, position, id);
    }
}
