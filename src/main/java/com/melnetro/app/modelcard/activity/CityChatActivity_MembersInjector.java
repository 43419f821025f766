/*
 * Puts a ChatEventHandler from the given provider into a CityChatActivity's presenter field each
 * time injectMembers is called.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.presenter.ChatEventHandler;

import dagger.MembersInjector;
import javax.inject.Provider;

/** Sets the CityChatActivity's presenter from its provider. */
public final class CityChatActivity_MembersInjector implements MembersInjector<CityChatActivity> {
    /**
     * Asked once per injectMembers call; whether it hands out a new or a shared handler is up to
     * the provider.
     */
    private final Provider<ChatEventHandler> provider;

    public CityChatActivity_MembersInjector(Provider<ChatEventHandler> provider) {
        this.provider = provider;
    }

    public static MembersInjector<CityChatActivity> create(Provider<ChatEventHandler> provider) {
        return new CityChatActivity_MembersInjector(provider);
    }

    @Override public void injectMembers(CityChatActivity instance) {
        if (instance == null) {
            // A null target is refused before the provider is asked.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = provider.get();
    }
}
