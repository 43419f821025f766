/*
 * A Runnable that, whenever run, calls onTimer on the VoiceCallTimerHandler given at creation, on
 * the thread that runs it.
 */
package com.melnetro.app.modelcard.hxactivity;

final class VoiceCallTimerRunnable implements Runnable {

  private final VoiceCallTimerHandler owner;

  private VoiceCallTimerRunnable(VoiceCallTimerHandler owner) {
    this.owner = owner;
  }

  public static Runnable create(VoiceCallTimerHandler owner) {
    return new VoiceCallTimerRunnable(owner);
  }

  @Override public void run() {
    owner.onTimer();
  }
}
