/*
 * Dagger factory whose get reads the fragment from a FragmentModule on every call; create wraps a
 * module, and FragmentInjectorImpl caches the result through DoubleCheck.
 */
package com.melnetro.app.modelcard.inject.module;

import com.melnetro.app.modelcard.fragment.BaseMvpFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FragmentProvider implements Factory {
  private final FragmentModule module;

  @Override
  public Object get() {
    return provideFragment();
  }

  public FragmentProvider(FragmentModule module) {
    assert module != null;
    this.module = module;
  }

  public BaseMvpFragment provideFragment() {
    // A module holding a null fragment passes build and only throws NullPointerException here,
    // with this message.
    return Preconditions.checkNotNull(module.getFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BaseMvpFragment> create(FragmentModule module) {  
    return new FragmentProvider(module);
  }
}
