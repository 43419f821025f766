/*
 * Click listener that sends every click to AuctionDetailActivity.onQqShareClick with the clicked
 * view, built only through the static create factory.
 */
package com.melnetro.app.modelcard.activity;

import android.view.View;

final class AuctionDetailClickListener implements View.OnClickListener {
  private final AuctionDetailActivity activity;

  private AuctionDetailClickListener(AuctionDetailActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(AuctionDetailActivity activity) {
    return new AuctionDetailClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onQqShareClick(view);
  }
}
