/*
 * Click listener that sends every click to AuctionDetailActivity.onTimelineShareClick with the
 * clicked view, built only through the static create factory.
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;

final class AuctionDetailThirdClickListener implements View.OnClickListener {
  private final AuctionDetailActivity activity;

  private AuctionDetailThirdClickListener(AuctionDetailActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(AuctionDetailActivity activity) {
    return new AuctionDetailThirdClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onTimelineShareClick(view);
  }
}
