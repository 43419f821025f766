/*
 * Dagger members injector that fills CityChatActivity's presenter field from a Provider of
 * ChatEventHandler. injectMembers and injectActivity take the same path.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.presenter.ChatEventHandler;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class CityChatActivityInjector implements MembersInjector<CityChatActivity> {
    @Override
    public void injectMembers(CityChatActivity instance) {
        injectActivity(instance);
    }

    private final Provider<ChatEventHandler> provider;

    public CityChatActivityInjector(Provider<ChatEventHandler> provider) {
        // Checked only when Java assertions are enabled. Otherwise a null provider shows up later,
        // as a NullPointerException inside injectActivity.
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<CityChatActivity> create(
            Provider<ChatEventHandler> provider) {
        return new CityChatActivityInjector(provider);
    }

    public void injectActivity(CityChatActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is asked once per injection, so whether activities share a handler depends
        // on how the provider is scoped.
        instance.presenter = provider.get();

    }
}
