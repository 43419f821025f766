/*
 * Dialog callback bound to one AlbumCardCreateActivity: when the dialog's action fires, it calls
 * that activity's onDialogAction. The private constructor leaves create as the way to build one.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;

final class AlbumCardCreateListener implements MokaDialogBuilder.DialogCallback {
  private final AlbumCardCreateActivity activity;

  private AlbumCardCreateListener(AlbumCardCreateActivity activity) {
    this.activity = activity;
  }

  public static MokaDialogBuilder.DialogCallback create(AlbumCardCreateActivity activity) {
    return new AlbumCardCreateListener(activity);
  }

  @Override public void onAction() {
    activity.onDialogAction();
  }
}
