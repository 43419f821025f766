/*
 * Sets the presenter field of a LiveListFragment from an AppRepository provider, as a Dagger
 * MembersInjector. injectMembers hands off to injectFields, which rejects a null fragment with a
 * NullPointerException before it reads the provider.
 */
package com.melnetro.app.modelcard.fragment;

import com.melnetro.app.modelcard.presenter.AppRepository;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class LiveListFragment_MembersInjector implements MembersInjector<LiveListFragment> {
    private final Provider<AppRepository> provider;

    public static MembersInjector<LiveListFragment> create(final Provider<AppRepository> provider) {
        return new LiveListFragment_MembersInjector(provider);
    }

    public LiveListFragment_MembersInjector(final Provider<AppRepository> provider) {
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public void injectMembers(final LiveListFragment instance) {
        injectFields(instance);
    }

    public void injectFields(final LiveListFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is asked on every injection, so whether fragments share one presenter
        // depends on the provider's scope.
        instance.presenter = provider.get();
    }
}
