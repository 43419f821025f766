/*
 * Dagger factory for AppRepository. Each get call goes through createInstance, which takes a
 * fragment from the provider, passes it to the constructor and runs the members injector on the
 * new object, so every call returns a fresh, injected instance. The constructor asserts that both
 * dependencies are non-null, but Java asserts run only when assertions are enabled. Without them,
 * a null shows up later as a NullPointerException in createInstance.
 */
package com.melnetro.app.modelcard.presenter;

import com.melnetro.app.modelcard.fragment.BaseMvpFragment;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class LiveListFactory implements Factory {
  private final MembersInjector<AppRepository> appRepositoryMembersInjector;
  private final Provider<BaseMvpFragment> fragmentProvider;

  @Override
  public Object get() {
    return createInstance();
  }

  public LiveListFactory(MembersInjector<AppRepository>
      appRepositoryMembersInjector,
      Provider<BaseMvpFragment> fragmentProvider
      ) {  
    assert appRepositoryMembersInjector != null;
    this.appRepositoryMembersInjector = appRepositoryMembersInjector;
    assert fragmentProvider != null;
    this.fragmentProvider = fragmentProvider;
  }

  public AppRepository createInstance() {
    return MembersInjectors.injectMembers(
        appRepositoryMembersInjector, new AppRepository(fragmentProvider.get()));  }

  public static Factory<AppRepository> create(
      MembersInjector<AppRepository> appRepositoryMembersInjector,
      Provider<BaseMvpFragment> fragmentProvider
      ) {    return new LiveListFactory(appRepositoryMembersInjector, fragmentProvider);
  }
}
