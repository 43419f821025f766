/*
 * Starts the countdown on AuctionAcceptBrowserActivity once the browser reports that a page has
 * finished loading, acting as the browser's page-finished listener.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.uicomp.activity.browser.MokaBrowser;

final class AuctionAcceptBrowserCallback implements MokaBrowser.PageFinishedListener {
  private final AuctionAcceptBrowserActivity activity;

  private AuctionAcceptBrowserCallback(AuctionAcceptBrowserActivity activity) {
    this.activity = activity;
  }

  public static MokaBrowser.PageFinishedListener create(AuctionAcceptBrowserActivity activity) {
    return new AuctionAcceptBrowserCallback(activity);
  }

  @Override
  public void onFinish() {
    activity.startCountdown();
  }
}
