package com.melnetro.app.modelcard.presenter;

import com.melnetro.app.modelcard.fragment.BaseMvpFragment;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class CityChatListPresenterFactory implements Factory<CityChatListPresenter> {
  private final MembersInjector<CityChatListPresenter> membersInjector;

  /**
   * Despite its name, this provider yields a BaseMvpFragment, matching the CityChatListPresenter
   * constructor's parameter.
   */
  private final Provider<BaseMvpFragment> activityProvider;

  public CityChatListPresenterFactory(
      MembersInjector<CityChatListPresenter> membersInjector, Provider<BaseMvpFragment> activityProvider) {
    // Checked only under -ea; without it a null fails later, in get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public CityChatListPresenter get() {
    // Members are injected after the constructor returns, so injected fields are unset inside it.
    return MembersInjectors.injectMembers(
        membersInjector, new CityChatListPresenter(activityProvider.get()));
  }

  public static Factory<CityChatListPresenter> create(
      MembersInjector<CityChatListPresenter> membersInjector, Provider<BaseMvpFragment> activityProvider) {
    return new CityChatListPresenterFactory(membersInjector, activityProvider);
  }
}
