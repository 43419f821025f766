/*
 * Puts a ReadyLivePresenter from the given provider into a CreateLiveActivity's presenter field
 * each time injectMembers is called.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.presenter.ReadyLivePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

/** Sets the CreateLiveActivity's presenter from its provider. */
public final class CreateLiveActivity_MembersInjector implements MembersInjector<CreateLiveActivity> {
    /**
     * Asked once per injectMembers call; whether it hands out a new or a shared presenter is up to
     * the provider.
     */
    private final Provider<ReadyLivePresenter> provider;

    public CreateLiveActivity_MembersInjector(Provider<ReadyLivePresenter> provider) {
        this.provider = provider;
    }

    public static MembersInjector<CreateLiveActivity> create(Provider<ReadyLivePresenter> provider) {
        return new CreateLiveActivity_MembersInjector(provider);
    }

    @Override public void injectMembers(CreateLiveActivity instance) {
        if (instance == null) {
            // A null target is refused before the provider is asked.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = provider.get();
    }
}
