/*
 * Runnable that calls handlePrivateVideoMembers with a raw List captured at creation. The list is
 * held by reference, so changes made to it before run are seen by the handler.
 */
package com.melnetro.app.modelcard.activity;

import java.util.List;

final class ShowListRunnable implements Runnable {
  private final LiveBaseActivity activity;
  private final List list;

  private ShowListRunnable(LiveBaseActivity activity, List list) {
    this.activity = activity;
    this.list = list;
  }

  public static Runnable create(LiveBaseActivity activity, List list) {
    return new ShowListRunnable(activity, list);
  }

  @Override public void run() {
    activity.handlePrivateVideoMembers(list);
  }
}
