/*
 * Puts a CityChatSettingPresenter from the given provider into a CityChatSettingActivity's
 * presenter field each time injectMembers is called.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.presenter.CityChatSettingPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

/** Sets the CityChatSettingActivity's presenter from its provider. */
public final class CityChatSettingActivity_MembersInjector implements MembersInjector<CityChatSettingActivity> {
    /**
     * Asked once per injectMembers call; whether it hands out a new or a shared presenter is up to
     * the provider.
     */
    private final Provider<CityChatSettingPresenter> provider;

    public CityChatSettingActivity_MembersInjector(Provider<CityChatSettingPresenter> provider) {
        this.provider = provider;
    }

    public static MembersInjector<CityChatSettingActivity> create(Provider<CityChatSettingPresenter> provider) {
        return new CityChatSettingActivity_MembersInjector(provider);
    }

    @Override public void injectMembers(CityChatSettingActivity instance) {
        if (instance == null) {
            // A null target is refused before the provider is asked.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = provider.get();
    }
}
