/*
 * Puts a CityChatUserPresenter from the given provider into a CityChatBlackLimitActivity's
 * presenter field each time injectMembers is called.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.presenter.CityChatUserPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

/** Sets the CityChatBlackLimitActivity's presenter from its provider. */
public final class CityChatBlackLimitActivity_MembersInjector implements MembersInjector<CityChatBlackLimitActivity> {
    /**
     * Asked once per injectMembers call; whether it hands out a new or a shared presenter is up to
     * the provider.
     */
    private final Provider<CityChatUserPresenter> provider;

    public CityChatBlackLimitActivity_MembersInjector(Provider<CityChatUserPresenter> provider) {
        this.provider = provider;
    }

    public static MembersInjector<CityChatBlackLimitActivity> create(Provider<CityChatUserPresenter> provider) {
        return new CityChatBlackLimitActivity_MembersInjector(provider);
    }

    @Override public void injectMembers(CityChatBlackLimitActivity instance) {
        if (instance == null) {
            // A null target is refused before the provider is asked.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = provider.get();
    }
}
