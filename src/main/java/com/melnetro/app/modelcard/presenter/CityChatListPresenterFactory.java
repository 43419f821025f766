/*
 * Dagger factory that creates a fresh CityChatListPresenter on each get() call. The constructor
 * receives the fragment from the provider. The members injector then fills the presenter's fields
 * before the presenter is returned, so both providers must be supplied through create or the
 * constructor.
 */
package com.melnetro.app.modelcard.presenter;

import com.melnetro.app.modelcard.fragment.BaseMvpFragment;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class CityChatListPresenterFactory implements Factory<CityChatListPresenter> {
  private final MembersInjector<CityChatListPresenter> membersInjector;

  /**
   * Yields the BaseMvpFragment passed to the CityChatListPresenter constructor.
   */
  private final Provider<BaseMvpFragment> fragmentProvider;

  public CityChatListPresenterFactory(
      MembersInjector<CityChatListPresenter> membersInjector, Provider<BaseMvpFragment> fragmentProvider) {
    // These null checks take effect only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert fragmentProvider != null;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public CityChatListPresenter get() {
    // The provider is queried on every get(), so each presenter receives whatever fragment the
    // provider yields at that moment.
    return MembersInjectors.injectMembers(
        membersInjector, new CityChatListPresenter(fragmentProvider.get()));
  }

  public static Factory<CityChatListPresenter> create(
      MembersInjector<CityChatListPresenter> membersInjector, Provider<BaseMvpFragment> fragmentProvider) {
    return new CityChatListPresenterFactory(membersInjector, fragmentProvider);
  }
}
