/*
 * Forwards a MokaDialogBuilder dialog cancel to ChatCancelHandler.onCancel on the handler given at
 * creation.
 */
package com.melnetro.app.modelcard.hxactivity;

import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;

final class ChatCancelCallback implements MokaDialogBuilder.OnCancelListener {

  private final ChatCancelHandler owner;

  private ChatCancelCallback(ChatCancelHandler owner) {
    this.owner = owner;
  }

  /**
   * This is the only way to build one, since the constructor is private.
   */
  public static MokaDialogBuilder.OnCancelListener create(ChatCancelHandler owner) {
    return new ChatCancelCallback(owner);
  }

  @Override public void onCancel() {
    owner.onCancel();
  }
}
