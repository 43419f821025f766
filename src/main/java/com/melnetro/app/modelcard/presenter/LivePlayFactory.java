/*
 * Dagger factory for LivePlaySource. Each get call goes through createInstance, which takes an
 * activity from the provider, passes it to the constructor and runs the members injector on the
 * new object, so every call returns a fresh, injected instance. The constructor asserts that both
 * dependencies are non-null, but Java asserts run only when assertions are enabled. Without them,
 * a null shows up later as a NullPointerException in createInstance.
 */
package com.melnetro.app.modelcard.presenter;

import com.melnetro.app.modelcard.activity.BaseMvpActivity;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class LivePlayFactory implements Factory {
  private final MembersInjector<LivePlaySource> livePlaySourceMembersInjector;
  private final Provider<BaseMvpActivity> activityProvider;

  @Override
  public Object get() {
    return createInstance();
  }

  public LivePlayFactory(MembersInjector<LivePlaySource>
      livePlaySourceMembersInjector,
      Provider<BaseMvpActivity> activityProvider
      ) {  
    assert livePlaySourceMembersInjector != null;
    this.livePlaySourceMembersInjector = livePlaySourceMembersInjector;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  public LivePlaySource createInstance() {
    return MembersInjectors.injectMembers(
        livePlaySourceMembersInjector, new LivePlaySource(activityProvider.get()));  }

  public static Factory<LivePlaySource> create(
      MembersInjector<LivePlaySource> livePlaySourceMembersInjector,
      Provider<BaseMvpActivity> activityProvider
      ) {    return new LivePlayFactory(livePlaySourceMembersInjector, activityProvider);
  }
}
