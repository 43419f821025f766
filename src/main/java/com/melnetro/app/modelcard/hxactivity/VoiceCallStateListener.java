/*
 * Receives call state changes from the Easemob call API and passes the state and error, unchanged,
 * to VoiceCallActivity.handleCallState.
 */
package com.melnetro.app.modelcard.hxactivity;

import com.easemob.chat.EMCallStateChangeListener;

final class VoiceCallStateListener implements EMCallStateChangeListener {

  private final VoiceCallActivity activity;

  private VoiceCallStateListener(VoiceCallActivity activity) {
    this.activity = activity;
  }

  public static EMCallStateChangeListener create(VoiceCallActivity activity) {
    return new VoiceCallStateListener(activity);
  }

  /**
   * Does no filtering, so every state change reaches the activity.
   */
  @Override public void onCallStateChanged(CallState callState, CallError callError) {
    activity.handleCallState(callState, callError);
  }
}
