/*
 * Wraps an AbsMokaListFragment DownloadTask so that its hideProgress can be run as a plain
 * Runnable.
 */
package com.melnetro.app.modelcard.fragment;

final class ListFragmentTaskRunnable implements Runnable {
   private final AbsMokaListFragment.DownloadTask target;

   private ListFragmentTaskRunnable(AbsMokaListFragment.DownloadTask task) {
      this.target = task;
   }

   public static Runnable create(AbsMokaListFragment.DownloadTask task) {
      return new ListFragmentTaskRunnable(task);
   }

   @Override
   public void run() {
      this.target.hideProgress();
   }
}
