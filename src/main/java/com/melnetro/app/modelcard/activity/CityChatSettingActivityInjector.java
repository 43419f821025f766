/*
 * Dagger members injector that sets CityChatSettingActivity's presenter from a Provider of
 * CityChatSettingPresenter. injectMembers simply delegates to injectActivity.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.presenter.CityChatSettingPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class CityChatSettingActivityInjector implements MembersInjector<CityChatSettingActivity> {
    @Override
    public void injectMembers(CityChatSettingActivity instance) {
        injectActivity(instance);
    }

    private final Provider<CityChatSettingPresenter> provider;

    public CityChatSettingActivityInjector(Provider<CityChatSettingPresenter> provider) {
        // Enforced only when assertions are on. A null provider otherwise surfaces as a
        // NullPointerException on the first injection.
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<CityChatSettingActivity> create(
            Provider<CityChatSettingPresenter> provider) {
        return new CityChatSettingActivityInjector(provider);
    }

    public void injectActivity(CityChatSettingActivity instance) {
        // A null target is rejected explicitly, with a clear message.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each injection calls the provider once, so the presenter instance depends on the
        // provider's scoping.
        instance.presenter = provider.get();

    }
}
