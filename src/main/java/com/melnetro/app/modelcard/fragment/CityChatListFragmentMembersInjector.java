/*
 * Fills a CityChatListFragment's presenter field by asking the provider for a
 * CityChatListPresenter on each injection; the injector must be built with a non-null provider
 * first.
 */
package com.melnetro.app.modelcard.fragment;

import com.melnetro.app.modelcard.presenter.CityChatListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CityChatListFragmentMembersInjector implements MembersInjector {
   private final Provider<CityChatListPresenter> provider;

   @Override
   public void injectMembers(Object instance) {
      // Unchecked cast: anything other than a CityChatListFragment throws ClassCastException here.
      injectFragment((CityChatListFragment)instance);
   }

   public CityChatListFragmentMembersInjector(Provider<CityChatListPresenter> provider) {
      // Checked only when assertions are enabled.
      assert provider != null;
      this.provider = provider;
   }

   public static MembersInjector<CityChatListFragment> create(Provider<CityChatListPresenter> provider) {
      return new CityChatListFragmentMembersInjector(provider);
   }

   public void injectFragment(CityChatListFragment fragment) {
      if(fragment == null) {
         // A null fragment is rejected up front, before any field write.
         throw new NullPointerException("Cannot inject members into a null reference");
      } else {
         fragment.presenter = this.provider.get();
      }
   }
}
