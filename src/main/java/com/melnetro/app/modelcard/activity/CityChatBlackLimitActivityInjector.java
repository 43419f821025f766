/*
 * Dagger members injector that fills CityChatBlackLimitActivity's presenter field from a Provider
 * of CityChatUserPresenter. Calling injectMembers is the same as calling injectActivity directly.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.presenter.CityChatUserPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class CityChatBlackLimitActivityInjector implements MembersInjector<CityChatBlackLimitActivity>{
    @Override
    public void injectMembers(CityChatBlackLimitActivity instance) {
        injectActivity(instance);
    }

    private final Provider<CityChatUserPresenter> provider;

    public CityChatBlackLimitActivityInjector(Provider<CityChatUserPresenter> provider) {
        // Runs only with assertions enabled. With them off, a null provider fails only later, on
        // the first injection.
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<CityChatBlackLimitActivity> create(
            Provider<CityChatUserPresenter> provider) {
        return new CityChatBlackLimitActivityInjector(provider);
    }

    public void injectActivity(CityChatBlackLimitActivity instance) {
        // Fails fast on a null target rather than letting the field write throw.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // One provider.get() per injection, so scoping is up to the provider.
        instance.presenter = provider.get();
    }
}
