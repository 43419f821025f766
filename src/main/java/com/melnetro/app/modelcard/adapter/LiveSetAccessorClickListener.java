/*
 * Click listener bound to one LiveSetAdapter that forwards every click, with the clicked view, to
 * the adapter's requestShoot. It carries no row position, and instances come only from create.
 */
package com.melnetro.app.modelcard.adapter;

import android.view.View;

final class LiveSetAccessorClickListener implements View.OnClickListener {

  private final LiveSetAdapter adapter;

  private LiveSetAccessorClickListener(LiveSetAdapter adapter) {
    this.adapter = adapter;
  }

  public static View.OnClickListener create(LiveSetAdapter adapter) {
    return new LiveSetAccessorClickListener(adapter);
  }

  @Override
  public void onClick(View view) {
    adapter.requestShoot(view);
  }
}
