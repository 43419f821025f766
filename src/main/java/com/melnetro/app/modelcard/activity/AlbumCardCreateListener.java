package com.melnetro.app.modelcard.activity;

import com.bravinix.library.uicomp.widget.dialog.DialogBuilder;

/**
 * Dialog builder action that runs AlbumCardCreateActivity.onDialogAction for the activity it
 * holds.
 */
final class AlbumCardCreateListener implements DialogBuilder.ActionListener {
  private final AlbumCardCreateActivity activity;

  private AlbumCardCreateListener(AlbumCardCreateActivity activity) {
    this.activity = activity;
  }

  public static DialogBuilder.ActionListener create(AlbumCardCreateActivity activity) {
    return new AlbumCardCreateListener(activity);
  }

  @Override public void onAction() {
    activity.onDialogAction();
  }
}
