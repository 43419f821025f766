/*
 * Fragment counterpart of ActivityInjectorImpl. The Builder requires a FragmentModule, and
 * initialize wires one cached provider of that module's fragment into two sources, an
 * AppRepository for LiveListFragment and a CityChatListPresenter for CityChatListFragment. Each
 * source feeds its fragment's MembersInjector, and inject delegates to the matching injector and
 * returns the fragment it was given.
 */
package com.melnetro.app.modelcard.inject.component;

import com.melnetro.app.modelcard.fragment.BaseMvpFragment;
import com.melnetro.app.modelcard.fragment.CityChatListFragment;
import com.melnetro.app.modelcard.fragment.LiveListFragment;
import com.melnetro.app.modelcard.fragment.LiveListFragment_MembersInjector;
import com.melnetro.app.modelcard.fragment.CityChatListFragmentMembersInjector;
import com.melnetro.app.modelcard.inject.module.FragmentModule;
import com.melnetro.app.modelcard.inject.module.FragmentProvider;
import com.melnetro.app.modelcard.presenter.AppRepository;
import com.melnetro.app.modelcard.presenter.CityChatListPresenter;
import com.melnetro.app.modelcard.presenter.CityChatListPresenterFactory;
import com.melnetro.app.modelcard.presenter.LiveListFactory;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

public final class FragmentInjectorImpl implements FragmentInjector {
  private Provider<BaseMvpFragment> baseFragmentProvider;

  private Provider<AppRepository> liveListSource;

  private MembersInjector<LiveListFragment> liveListInjector;

  private Provider<CityChatListPresenter> cityChatListSource;

  private MembersInjector<CityChatListFragment> cityChatListInjector;

  private FragmentInjectorImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // DoubleCheck memoizes the fragment, so both sources share one instance and FragmentProvider's
    // null check runs on the first request only.
    this.baseFragmentProvider =
        dagger.internal.DoubleCheck.provider(FragmentProvider.create(builder.fragmentModule));

    // Each injector must be created after its source, since create captures the field's current
    // value and would otherwise receive null.
    this.liveListSource = LiveListFactory.create(MembersInjectors.<AppRepository>noOp(), baseFragmentProvider);

    this.liveListInjector = LiveListFragment_MembersInjector.create(liveListSource);

    this.cityChatListSource =
        CityChatListPresenterFactory.create(MembersInjectors.<CityChatListPresenter>noOp(), baseFragmentProvider);

    this.cityChatListInjector = CityChatListFragmentMembersInjector.create(cityChatListSource);
  }

  @Override
  public LiveListFragment inject(LiveListFragment fragment) {
    liveListInjector.injectMembers(fragment);
    return fragment;
  }

  @Override
  public CityChatListFragment inject(CityChatListFragment fragment) {
    cityChatListInjector.injectMembers(fragment);
    return fragment;
  }

  public static final class Builder {
    private FragmentModule fragmentModule;

    private ApplicationComponent component;

    private Builder() {
    }

    /**
     * If fragmentModule was never set, build throws IllegalStateException, e.g.
     * com.melnetro.app.modelcard.inject.module.FragmentModule must be set; appComponent is not
     * checked.
     */
    public FragmentInjector build() {
      if (fragmentModule == null) {
        throw new IllegalStateException(FragmentModule.class.getCanonicalName() + " must be set");
      }
      return new FragmentInjectorImpl(this);
    }

    /**
     * checkNotNull throws NullPointerException on null, so a module that passes here is non-null
     * when build runs.
     */
    public Builder fragmentModule(FragmentModule fragmentModule) {
      this.fragmentModule = Preconditions.checkNotNull(fragmentModule);
      return this;
    }

    public Builder appComponent(ApplicationComponent component) {
      this.component = Preconditions.checkNotNull(component);
      return this;
    }
  }
}
