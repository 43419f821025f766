/*
 * Forwards each finished remote API response to the owning AccountActivity's onWalletResponse, so
 * the activity can give the network layer this object as its completion callback.
 */
package com.melnetro.app.modelcard.activity;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class AccountResponseCallback implements BasicResponse.APIFinishCallback {
  private final AccountActivity activity;

  private AccountResponseCallback(AccountActivity activity) {
    this.activity = activity;
  }

  public static BasicResponse.APIFinishCallback create(AccountActivity activity) {
    return new AccountResponseCallback(activity);
  }

  @Override
  public void OnRemoteApiFinish(BasicResponse response) {
    activity.onWalletResponse(response);
  }
}
