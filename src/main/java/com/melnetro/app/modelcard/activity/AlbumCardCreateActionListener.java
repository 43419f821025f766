/*
 * Bridges the dialog's cancel callback to AlbumCardCreateActivity.onDiscardCancelled on the
 * activity captured by create(), which is the only way to build an instance because the
 * constructor is private.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;

final class AlbumCardCreateActionListener implements MokaDialogBuilder.OnCancelListener {
  private final AlbumCardCreateActivity activity;

  private AlbumCardCreateActionListener(AlbumCardCreateActivity activity) {
    this.activity = activity;
  }

  public static MokaDialogBuilder.OnCancelListener create(AlbumCardCreateActivity activity) {
    return new AlbumCardCreateActionListener(activity);
  }

  @Override
  public void onCancel() {
    activity.onDiscardCancelled();
  }
}
