/*
 * A Dagger factory for LiveQualificationPresenter: each get builds a fresh presenter from the
 * provided activity and then runs member injection on it.
 */
package com.melnetro.app.modelcard.presenter;

import com.melnetro.app.modelcard.activity.BaseMvpActivity;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class LiveQualificationFactory implements Factory<LiveQualificationPresenter> {
  private final MembersInjector<LiveQualificationPresenter> membersInjector;
  private final Provider<BaseMvpActivity> activityProvider;

  public LiveQualificationFactory(
      MembersInjector<LiveQualificationPresenter> membersInjector,
      Provider<BaseMvpActivity> activityProvider) {
    // These null checks run only when Java assertions are enabled; otherwise null arguments are
    // stored as they are.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public LiveQualificationPresenter get() {
    // Makes a new instance on every call, with no caching, and injects members after the
    // constructor has run.
    return MembersInjectors.injectMembers(membersInjector, new LiveQualificationPresenter(activityProvider.get()));
  }

  public static Factory<LiveQualificationPresenter> create(
      MembersInjector<LiveQualificationPresenter> membersInjector,
      Provider<BaseMvpActivity> activityProvider) {
    return new LiveQualificationFactory(membersInjector, activityProvider);
  }
}
