/*
 * Click listener that sends every click to AuctionDetailActivity.onWeChatShareClick with the
 * clicked view, built only through the static create factory.
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;

final class AuctionDetailFourthClickListener implements View.OnClickListener {
  private final AuctionDetailActivity activity;

  private AuctionDetailFourthClickListener(AuctionDetailActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(AuctionDetailActivity activity) {
    return new AuctionDetailFourthClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onWeChatShareClick(view);
  }
}
