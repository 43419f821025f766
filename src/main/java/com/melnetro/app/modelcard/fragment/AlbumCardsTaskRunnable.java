/*
 * Wraps a DownloadTask as a Runnable whose run dismisses that task's progress dialog; it differs
 * from AlbumCardsBoundRunnable only in calling dismissProgressDialog instead of
 * hideProgressDialog.
 */
package com.melnetro.app.modelcard.fragment;

final class AlbumCardsTaskRunnable implements Runnable {
   private final AlbumCardsFragment.DownloadTask target;

   private AlbumCardsTaskRunnable(AlbumCardsFragment.DownloadTask task) {
      this.target = task;
   }

   public static Runnable create(AlbumCardsFragment.DownloadTask task) {
      return new AlbumCardsTaskRunnable(task);
   }

   @Override
   public void run() {
      this.target.dismissProgressDialog();
   }
}
