/*
 * Dagger factory whose get reads the activity from an ActivityModule on every call; create wraps a
 * module, and ActivityInjectorImpl caches the result through DoubleCheck.
 */
package com.melnetro.app.modelcard.inject.module;

import com.melnetro.app.modelcard.activity.BaseMvpActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityProvider implements Factory {
  private final ActivityModule module;

  @Override
  public Object get() {
    return provideActivity();
  }

  public ActivityProvider(ActivityModule module) {
    assert module != null;
    this.module = module;
  }

  public BaseMvpActivity provideActivity() {
    // A module holding a null activity passes build and only throws NullPointerException here,
    // with this message.
    return Preconditions.checkNotNull(module.getActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BaseMvpActivity> create(ActivityModule module) {  
    return new ActivityProvider(module);
  }
}
