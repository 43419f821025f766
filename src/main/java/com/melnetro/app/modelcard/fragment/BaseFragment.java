package com.melnetro.app.modelcard.fragment;

import android.support.v4.app.Fragment;

import rx.subscriptions.CompositeSubscription;

/**
 * Base of the app's fragments: holds the rx subscriptions that are cancelled when the fragment is
 * destroyed.
 */
public class BaseFragment extends Fragment {

    protected CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void onDestroy() {
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}
