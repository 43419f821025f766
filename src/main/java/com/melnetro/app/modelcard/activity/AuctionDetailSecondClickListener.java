/*
 * Click listener that sends every click to AuctionDetailActivity.onWeiboShareClick with the
 * clicked view, built only through the static create factory.
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;

final class AuctionDetailSecondClickListener implements View.OnClickListener {
  private final AuctionDetailActivity activity;

  private AuctionDetailSecondClickListener(AuctionDetailActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(AuctionDetailActivity activity) {
    return new AuctionDetailSecondClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onWeiboShareClick(view);
  }
}
