/*
 * Opens the image viewer for one feed entry when its view is clicked, passing the holder and
 * position captured at creation, together with the clicked view, to openImageViewer.
 */
package com.melnetro.app.modelcard.fragment;

import android.view.View;

final class FeedsItemClickListener implements View.OnClickListener {
   private final AbstractFeedsFragment fragment;
   private final AbstractFeedsFragment.FeedViewHolder feedItem;
   /**
    * Stored at creation and not refreshed, so the value is the one current when the listener was
    * made.
    */
   private final int position;

   private FeedsItemClickListener(AbstractFeedsFragment fragment, AbstractFeedsFragment.FeedViewHolder feedItem, int position) {
      this.fragment = fragment;
      this.feedItem = feedItem;
      this.position = position;
   }

   public static View.OnClickListener create(AbstractFeedsFragment fragment, AbstractFeedsFragment.FeedViewHolder feedItem, int position) {
      return new FeedsItemClickListener(fragment, feedItem, position);
   }

   @Override
   public void onClick(View view) {
      this.fragment.openImageViewer(this.feedItem, this.position, view);
   }
}
