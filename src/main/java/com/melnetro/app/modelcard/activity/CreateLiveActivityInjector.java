/*
 * Dagger members injector that assigns a ReadyLivePresenter from its Provider to
 * CreateLiveActivity's presenter field. injectMembers delegates to injectActivity.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.presenter.ReadyLivePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class CreateLiveActivityInjector implements MembersInjector<CreateLiveActivity> {
    @Override
    public void injectMembers(CreateLiveActivity instance) {
        injectActivity(instance);
    }

    private final Provider<ReadyLivePresenter> provider;

    public CreateLiveActivityInjector(Provider<ReadyLivePresenter> provider) {
        // Checked only with assertions enabled. Without them, a null provider fails on the first
        // injection.
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<CreateLiveActivity> create(
            Provider<ReadyLivePresenter> provider) {
        return new CreateLiveActivityInjector(provider);
    }

    public void injectActivity(CreateLiveActivity instance) {
        // A null target throws with an explicit message, before the provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Asks the provider once per injection, so instance sharing follows the provider's scope.
        instance.presenter = provider.get();

    }
}
