/*
 * Routes clicks on the dialog's confirm button to AccountBindDialog.onEnsureClick, keeping only a
 * reference to the owner.
 */
package com.melnetro.app.modelcard.util;

import android.view.View;

final class EnsureClickListener implements View.OnClickListener {
  private final AccountBindDialog owner;

  private EnsureClickListener(AccountBindDialog owner) {
	  
    this.owner = owner;
  }

  public static View.OnClickListener create(AccountBindDialog owner) {
    return new EnsureClickListener(owner);
  }

  @Override
  public void onClick(android.view.View view) {
	  owner.onEnsureClick(view);
  }

}
