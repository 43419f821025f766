/*
 * Forwards a MokaDialogBuilder dialog confirm to ChatConfirmHandler.onConfirm on the handler given
 * at creation.
 */
package com.melnetro.app.modelcard.hxactivity;

import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;

final class ChatConfirmCallback implements MokaDialogBuilder.OnConfirmListener {

  private final ChatConfirmHandler owner;

  private ChatConfirmCallback(ChatConfirmHandler owner) {
    this.owner = owner;
  }

  /**
   * This is the only way to build one, since the constructor is private.
   */
  public static MokaDialogBuilder.OnConfirmListener create(ChatConfirmHandler owner) {
    return new ChatConfirmCallback(owner);
  }

  @Override public void onConfirm() {
    owner.onConfirm();
  }
}
