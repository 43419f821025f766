/*
 * Routes clicks on the dialog's cancel button to AccountBindDialog.onCancelClick, keeping only a
 * reference to the owner.
 */
package com.melnetro.app.modelcard.util;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
  private final AccountBindDialog owner;

  private CancelClickListener(AccountBindDialog owner) {
	  
    this.owner = owner;
  }

  public static View.OnClickListener create(AccountBindDialog owner) {
    return new CancelClickListener(owner);
  }

  @Override
  public void onClick(android.view.View view) {
	  owner.onCancelClick(view);
  }

}
