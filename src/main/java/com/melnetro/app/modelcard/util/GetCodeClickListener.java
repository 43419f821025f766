/*
 * Routes clicks on the get-code button to AccountBindDialog.onGetCodeClick, keeping only a
 * reference to the owner.
 */
package com.melnetro.app.modelcard.util;

import android.view.View;

final class GetCodeClickListener implements View.OnClickListener {
  private final AccountBindDialog owner;

  private GetCodeClickListener(AccountBindDialog owner) {
	  
    this.owner = owner;
  }

  public static View.OnClickListener create(AccountBindDialog owner) {
    return new GetCodeClickListener(owner);
  }

  @Override
  public void onClick(android.view.View view) {
	  owner.onGetCodeClick(view);
  }

}
