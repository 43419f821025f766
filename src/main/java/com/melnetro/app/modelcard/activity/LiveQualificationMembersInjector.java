/*
 * Dagger members injector that sets a LiveQualificationActivity's presenter field to the
 * LiveQualificationPresenter returned by the given Provider. Each injection calls get() once.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.presenter.LiveQualificationPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class LiveQualificationMembersInjector implements MembersInjector {

    private final Provider<LiveQualificationPresenter> provider;

    /**
     * Untyped entry point: the argument is cast to LiveQualificationActivity, so an object of any
     * other type throws ClassCastException.
     */
    @Override public void injectMembers(Object o) {
        injectActivity((LiveQualificationActivity) o);
    }

    public LiveQualificationMembersInjector(Provider<LiveQualificationPresenter> provider) {
        // Enforced only when assertions are enabled; with them off, a null provider shows up as a
        // NullPointerException during injection.
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<LiveQualificationActivity> create(Provider<LiveQualificationPresenter> provider) {
        return new LiveQualificationMembersInjector(provider);
    }

    public void injectActivity(LiveQualificationActivity instance) {
        if(instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = provider.get();
            return;
        }
    }
}
