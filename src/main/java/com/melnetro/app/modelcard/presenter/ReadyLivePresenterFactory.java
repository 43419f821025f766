/*
 * Dagger factory that creates a new ReadyLivePresenter on each get() call. It takes a
 * BaseMvpActivity from the provider for the constructor. It then runs the members injector on the
 * presenter and returns the injected instance.
 */
package com.melnetro.app.modelcard.presenter;

import com.melnetro.app.modelcard.activity.BaseMvpActivity;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class ReadyLivePresenterFactory implements Factory<ReadyLivePresenter> {
  private final MembersInjector<ReadyLivePresenter> membersInjector;

  private final Provider<BaseMvpActivity> activityProvider;

  public ReadyLivePresenterFactory(
      MembersInjector<ReadyLivePresenter> membersInjector, Provider<BaseMvpActivity> activityProvider) {
    // The null checks apply only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public ReadyLivePresenter get() {
    // Building before injecting lets the members injector set fields on the finished presenter
    // object.
    return MembersInjectors.injectMembers(
        membersInjector, new ReadyLivePresenter(activityProvider.get()));
  }

  public static Factory<ReadyLivePresenter> create(
      MembersInjector<ReadyLivePresenter> membersInjector, Provider<BaseMvpActivity> activityProvider) {
    return new ReadyLivePresenterFactory(membersInjector, activityProvider);
  }
}
