/*
 * When the share dialog starts a share, hands the ShareParams fixed at creation to
 * AlbumUploadPhotoActivity.shareToWeiboParams, so the activity needs no field of its own for them.
 */
package com.melnetro.app.modelcard.activity;

import cn.sharesdk.framework.Platform.ShareParams;

import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;

final class AlbumUploadShareCallback implements MokaDialogBuilder.OnShareClickListener {
  private final AlbumUploadPhotoActivity activity;
  /**
   * Fixed when create is called; every later startShare call sends this same object.
   */
  private final ShareParams params;

  private AlbumUploadShareCallback(AlbumUploadPhotoActivity activity, ShareParams params) {
    this.activity = activity;
    this.params = params;
  }

  public static MokaDialogBuilder.OnShareClickListener create(AlbumUploadPhotoActivity activity, ShareParams params) {
    return new AlbumUploadShareCallback(activity, params);
  }

  @Override
  public void startShare() {
    activity.shareToWeiboParams(params);
  }
}
