/*
 * Adapts a dialog button click into a call to AlbumCardEditActivity.onDeleteConfirmed, passing the
 * dialog and the button index unchanged; the constructor is private, so instances come only from
 * create.
 */
package com.melnetro.app.modelcard.activity;

import android.content.DialogInterface;

final class AlbumCardEditClickListener implements DialogInterface.OnClickListener {
    private final AlbumCardEditActivity activity;

    private AlbumCardEditClickListener(AlbumCardEditActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(AlbumCardEditActivity activity) {
        return new AlbumCardEditClickListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onDeleteConfirmed(dialog, which);
    }
}
