/*
 * Dagger members injector that sets a LivePlayActivity's presenter field to the LivePlaySource
 * returned by the given Provider, calling get() once for each injection.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.presenter.LivePlaySource;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class LivePlayMembersInjector implements MembersInjector {

    private final Provider<LivePlaySource> provider;

    /**
     * Untyped entry point: the argument is cast to LivePlayActivity, so any other type throws
     * ClassCastException.
     */
    @Override public void injectMembers(Object o) {
        injectActivity((LivePlayActivity) o);
    }

    public LivePlayMembersInjector(Provider<LivePlaySource> provider) {
        // This is checked only when assertions are enabled; otherwise a null provider surfaces as
        // a NullPointerException at the first injection.
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<LivePlayActivity> create(Provider<LivePlaySource> provider) {
        return new LivePlayMembersInjector(provider);
    }

    public void injectActivity(LivePlayActivity instance) {
        if(instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = provider.get();
            return;
        }
    }
}
