package com.melnetro.app.modelcard.hxactivity;

import com.bravinix.library.uicomp.widget.dialog.ConfirmDialog;

/**
 * Adapts the dialog's confirm event to the handler; it holds no state beyond that handler.
 */
final class ChatConfirmCallback implements ConfirmDialog.OnConfirmListener {

  private final ChatConfirmHandler owner;

  private ChatConfirmCallback(ChatConfirmHandler owner) {
    this.owner = owner;
  }

  public static ConfirmDialog.OnConfirmListener create(ChatConfirmHandler owner) {
    return new ChatConfirmCallback(owner);
  }

  @Override public void onConfirm() {
    owner.onConfirm();
  }
}
