/*
 * Turns a message click from LiveMessageAdapter into a user-info load: the clicked name goes
 * unchanged to the LivePlaySource held since creation.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.adapter.LiveMessageAdapter;
import com.melnetro.app.modelcard.presenter.LivePlaySource;

final class AdapterStringListener implements LiveMessageAdapter.MessageClickCallback {
  private final LivePlaySource service;

  private AdapterStringListener(LivePlaySource service) {
    this.service = service;
  }

  public static LiveMessageAdapter.MessageClickCallback create(LivePlaySource service) {
    return new AdapterStringListener(service);
  }

  /**
   * The name is forwarded exactly as given, with no null or empty check at this point.
   */
  @Override public void onMessageClick(String name) {
    service.loadUserInfo(name);

  }
}
