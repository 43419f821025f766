/*
 * Dagger members injector that fills LiveRecorderActivity.presenter from a Provider of
 * ChatRoomPresenter, with injectMembers delegating to injectPresenter.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.presenter.ChatRoomPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class LiveRecorderMembersInjector implements MembersInjector<LiveRecorderActivity> {
  private final Provider<ChatRoomPresenter> presenterProvider;

  @Override
  public void injectMembers(LiveRecorderActivity instance) {
    injectPresenter(instance);
  }

  public LiveRecorderMembersInjector(Provider<ChatRoomPresenter> presenterProvider) {
    // This check runs only when the JVM has assertions enabled; otherwise a null provider is
    // stored and surfaces at the first injection.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LiveRecorderActivity> create(Provider<ChatRoomPresenter> presenterProvider) {
    return new LiveRecorderMembersInjector(presenterProvider);
  }

  public void injectPresenter(LiveRecorderActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks the provider again, so whether activities share one presenter depends on
    // the provider's scope.
    instance.presenter = presenterProvider.get();
  }
}
