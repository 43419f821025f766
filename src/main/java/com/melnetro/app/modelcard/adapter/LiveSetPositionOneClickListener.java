/*
 * Click listener that fixes a LiveSetAdapter and a row position when built and forwards each
 * click, with the view, to onSetInfoClick. Instances come only from the static create factory.
 */
package com.melnetro.app.modelcard.adapter;

import android.view.View;

final class LiveSetPositionOneClickListener implements View.OnClickListener {

  private final LiveSetAdapter adapter;
  private final int position;

  private LiveSetPositionOneClickListener(LiveSetAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  public static View.OnClickListener create(LiveSetAdapter adapter, int position) {
    return new LiveSetPositionOneClickListener(adapter, position);
  }

  @Override
  public void onClick(View view) {
    adapter.onSetInfoClick(position, view);
  }
}
