/*
 * Dagger factory producing a new CityChatSettingPresenter per get() call. It takes a
 * BaseMvpActivity from the provider, passes it to the constructor, then applies the members
 * injector to the new presenter and returns it.
 */
package com.melnetro.app.modelcard.presenter;

import com.melnetro.app.modelcard.activity.BaseMvpActivity;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class CityChatSettingPresenterFactory implements Factory<CityChatSettingPresenter> {
  private final MembersInjector<CityChatSettingPresenter> membersInjector;

  private final Provider<BaseMvpActivity> activityProvider;

  public CityChatSettingPresenterFactory(
      MembersInjector<CityChatSettingPresenter> membersInjector, Provider<BaseMvpActivity> activityProvider) {
    // These asserts guard against null arguments only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public CityChatSettingPresenter get() {
    // Injection runs on the already constructed presenter, so the constructor itself cannot rely
    // on injected fields.
    return MembersInjectors.injectMembers(
        membersInjector, new CityChatSettingPresenter(activityProvider.get()));
  }

  public static Factory<CityChatSettingPresenter> create(
      MembersInjector<CityChatSettingPresenter> membersInjector, Provider<BaseMvpActivity> activityProvider) {
    return new CityChatSettingPresenterFactory(membersInjector, activityProvider);
  }
}
