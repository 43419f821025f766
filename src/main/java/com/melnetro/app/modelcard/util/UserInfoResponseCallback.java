/*
 * Carries the ProgressDialog made in loadUserInfo along with its owner, so the handler for the
 * profile reply works on that same dialog.
 */
package com.melnetro.app.modelcard.util;

import android.app.ProgressDialog;

import com.bravinix.library.basicsdk.net.http.BasicResponse;

final class UserInfoResponseCallback implements BasicResponse.APIFinishCallback {
  private final AccountBindDialog owner;
  private final ProgressDialog dialog;

  private UserInfoResponseCallback(AccountBindDialog owner,ProgressDialog dialog) {
	  
    this.owner = owner;
    this.dialog = dialog;
  }

  public static BasicResponse.APIFinishCallback create(AccountBindDialog owner,ProgressDialog dialog) {
    return new UserInfoResponseCallback(owner,dialog);
  }

  @Override
  public void OnRemoteApiFinish(BasicResponse response) {
	  // The stored dialog is passed with the reply, and onUserInfoResponse dismisses it only when
	  // the status is 0.
	  owner.onUserInfoResponse(dialog, response);
  }

}
