/*
 * Click listener bound to one LiveSetAdapter that forwards every click, with the clicked view, to
 * openSetPublish. It holds no position and is built only through create.
 */
package com.melnetro.app.modelcard.adapter;

import android.view.View;

final class LiveSetViewClickListener implements View.OnClickListener {

  private final LiveSetAdapter adapter;

  private LiveSetViewClickListener(LiveSetAdapter adapter) {
    this.adapter = adapter;
  }

  public static View.OnClickListener create(LiveSetAdapter adapter) {
    return new LiveSetViewClickListener(adapter);
  }

  @Override
  public void onClick(View view) {
    adapter.openSetPublish(view);
  }
}
