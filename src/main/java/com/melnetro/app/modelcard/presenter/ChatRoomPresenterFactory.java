/*
 * Dagger factory that builds a new ChatRoomPresenter on every get() call. It takes the current
 * BaseMvpActivity from the provider, passes it to the constructor, then runs the members injector
 * on the new presenter before returning it.
 */
package com.melnetro.app.modelcard.presenter;

import com.melnetro.app.modelcard.activity.BaseMvpActivity;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class ChatRoomPresenterFactory implements Factory<ChatRoomPresenter> {
  private final MembersInjector<ChatRoomPresenter> membersInjector;

  private final Provider<BaseMvpActivity> activityProvider;

  public ChatRoomPresenterFactory(
      MembersInjector<ChatRoomPresenter> membersInjector, Provider<BaseMvpActivity> activityProvider) {
    // These asserts check only when assertions are enabled at runtime.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public ChatRoomPresenter get() {
    // Constructor injection comes first, and the members injector then fills fields on the built
    // object.
    return MembersInjectors.injectMembers(
        membersInjector, new ChatRoomPresenter(activityProvider.get()));
  }

  public static Factory<ChatRoomPresenter> create(
      MembersInjector<ChatRoomPresenter> membersInjector, Provider<BaseMvpActivity> activityProvider) {
    return new ChatRoomPresenterFactory(membersInjector, activityProvider);
  }
}
