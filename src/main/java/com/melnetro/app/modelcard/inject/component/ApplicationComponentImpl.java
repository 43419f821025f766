/*
 * Builds an ApplicationComponent that carries no state; the builder needs no setup, and each build
 * call returns a new instance.
 */
package com.melnetro.app.modelcard.inject.component;

import com.melnetro.app.modelcard.inject.module.ApplicationModule;

import dagger.internal.Preconditions;

public final class ApplicationComponentImpl implements ApplicationComponent {
  private ApplicationComponentImpl(Builder builder) {
    assert builder != null;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private Builder() {
    }

    public ApplicationComponent build() {
      // Succeeds whether or not applicationModule was called, since nothing here depends on it.
      return new ApplicationComponentImpl(this);
    }

    // The module is only null-checked; the instance is not kept.
    @Deprecated
    public Builder applicationModule(ApplicationModule applicationModule) {
      Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }
}
