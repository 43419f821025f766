/*
 * Wraps a DownloadTask as a Runnable whose run hides that task's progress dialog, so the hide step
 * can go anywhere a Runnable is accepted.
 */
package com.melnetro.app.modelcard.fragment;

final class AlbumCardsBoundRunnable implements Runnable {
   private final AlbumCardsFragment.DownloadTask target;

   private AlbumCardsBoundRunnable(AlbumCardsFragment.DownloadTask task) {
      this.target = task;
   }

   public static Runnable create(AlbumCardsFragment.DownloadTask task) {
      return new AlbumCardsBoundRunnable(task);
   }

   @Override
   public void run() {
      this.target.hideProgressDialog();
   }
}
