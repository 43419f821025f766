package com.melnetro.app.modelcard.hxactivity;

import com.bravinix.library.uicomp.widget.dialog.CancelDialog;

/**
 * Adapts the dialog's cancel event to the handler; it holds no state beyond that handler.
 */
final class ChatCancelCallback implements CancelDialog.OnCancelListener {

  private final ChatCancelHandler owner;

  private ChatCancelCallback(ChatCancelHandler owner) {
    this.owner = owner;
  }

  public static CancelDialog.OnCancelListener create(ChatCancelHandler owner) {
    return new ChatCancelCallback(owner);
  }

  @Override public void onCancel() {
    owner.onCancel();
  }
}
