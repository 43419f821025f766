package com.melnetro.app.modelcard.presenter;

import com.melnetro.app.modelcard.activity.BaseMvpActivity;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

/**
 * Creates a fresh CityChatUserPresenter per get() call; nothing is cached, so each caller receives
 * its own presenter instance.
 */
public final class CityChatUserPresenterFactory implements Factory<CityChatUserPresenter> {
  private final MembersInjector<CityChatUserPresenter> membersInjector;

  private final Provider<BaseMvpActivity> activityProvider;

  public CityChatUserPresenterFactory(
      MembersInjector<CityChatUserPresenter> membersInjector, Provider<BaseMvpActivity> activityProvider) {
    // Checked only under -ea; otherwise a null argument fails later, on get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public CityChatUserPresenter get() {
    // Members are injected after construction, so injected fields are unset inside the
    // constructor.
    return MembersInjectors.injectMembers(
        membersInjector, new CityChatUserPresenter(activityProvider.get()));
  }

  public static Factory<CityChatUserPresenter> create(
      MembersInjector<CityChatUserPresenter> membersInjector, Provider<BaseMvpActivity> activityProvider) {
    return new CityChatUserPresenterFactory(membersInjector, activityProvider);
  }
}
