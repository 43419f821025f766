/*
 * Passes the string delivered by AccountBindDialog's account-bound callback unchanged to
 * MainActivity.updateMobile on the activity bound at create().
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.util.AccountBindDialog;

final class MainActivityStringListener implements AccountBindDialog.OnAccountBoundListener {
  private final MainActivity activity;

  private MainActivityStringListener(MainActivity activity) {
    this.activity = activity;
  }

  public static AccountBindDialog.OnAccountBoundListener create(MainActivity activity) {
    return new MainActivityStringListener(activity);
  }

  @Override
  public void onAccountBound(String value) {
    activity.updateMobile(value);
  }
}
