/*
 * Dagger factory that builds a new ChatEventHandler on every get() call. It first asks the
 * activity provider for a BaseMvpActivity and passes it to the constructor. It then runs the
 * members injector on that instance and returns the injected result.
 */
package com.melnetro.app.modelcard.presenter;

import com.melnetro.app.modelcard.activity.BaseMvpActivity;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class ChatEventHandlerFactory implements Factory<ChatEventHandler> {
  private final MembersInjector<ChatEventHandler> membersInjector;

  private final Provider<BaseMvpActivity> activityProvider;

  public ChatEventHandlerFactory(
      MembersInjector<ChatEventHandler> membersInjector, Provider<BaseMvpActivity> activityProvider) {
    // These null checks run only when the JVM has assertions enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public ChatEventHandler get() {
    // The instance is constructed before injection because the members injector fills fields on an
    // object that already exists.
    return MembersInjectors.injectMembers(
        membersInjector, new ChatEventHandler(activityProvider.get()));
  }

  public static Factory<ChatEventHandler> create(
      MembersInjector<ChatEventHandler> membersInjector, Provider<BaseMvpActivity> activityProvider) {
    return new ChatEventHandlerFactory(membersInjector, activityProvider);
  }
}
