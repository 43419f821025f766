package com.melnetro.app.modelcard.activity;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/** A screen's Rx requests: each add()ed subscription is cancelled by clear() when the screen goes. */
public class RxManager {
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public void add(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void clear() {
        subscriptions.clear();
    }
}
