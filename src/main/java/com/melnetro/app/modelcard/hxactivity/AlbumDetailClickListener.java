/*
 * Routes a click on a view to ChatActivity.openAlbumDetail, together with the AlbumDetail captured
 * when the listener was made.
 */
package com.melnetro.app.modelcard.hxactivity;

import android.view.View;

import com.melnetro.app.modelcard.model.entity.AlbumDetail;

final class AlbumDetailClickListener implements View.OnClickListener {

  private final ChatActivity activity;
  private final AlbumDetail detail;

  private AlbumDetailClickListener(ChatActivity activity, AlbumDetail detail) {
    this.activity = activity;
    this.detail = detail;
  }

  public static View.OnClickListener create(ChatActivity activity, AlbumDetail detail) {
    return new AlbumDetailClickListener(activity, detail);
  }

  @Override public void onClick(View view) {
    // Each click reuses the same captured detail, so each item needs its own listener.
    activity.openAlbumDetail(detail, view);
  }
}
