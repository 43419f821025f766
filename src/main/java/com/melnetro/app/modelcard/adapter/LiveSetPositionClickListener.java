/*
 * Click listener that fixes a LiveSetAdapter and a row position when built and forwards each
 * click, with the view, to onBuyClick. The final position does not follow the row if it moves.
 */
package com.melnetro.app.modelcard.adapter;

import android.view.View;

final class LiveSetPositionClickListener implements View.OnClickListener {

  private final LiveSetAdapter adapter;
  private final int position;

  private LiveSetPositionClickListener(LiveSetAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  public static View.OnClickListener create(LiveSetAdapter adapter, int position) {
    return new LiveSetPositionClickListener(adapter, position);
  }

  @Override
  public void onClick(View view) {
    adapter.onBuyClick(position, view);
  }
}
