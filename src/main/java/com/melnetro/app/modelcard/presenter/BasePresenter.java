/*
 * Base class for presenters: it holds the attached view and a CompositeSubscription of requests,
 * and detachView clears the view before cancelling those requests.
 */
package com.melnetro.app.modelcard.presenter;

import com.melnetro.app.modelcard.view.BaseView;

import rx.subscriptions.CompositeSubscription;

public abstract class BasePresenter<V extends BaseView> {
	protected V view;

	/** Rx订阅 */
	protected CompositeSubscription subscriptions = new CompositeSubscription();

	/** 请求进行中 */
	protected boolean loading;

	public void attachView(V view) {
		this.view = view;
	}

	public void detachView() {
		this.view = null;
		unsubscribe();
	}

	/**
	 * Once unsubscribed, a CompositeSubscription stays so and unsubscribes anything added later,
	 * so requests started after detachView are cancelled at once. If nothing was ever added, the
	 * composite is left live.
	 */
	public void unsubscribe() {
		if (subscriptions != null && subscriptions.hasSubscriptions()) {
			subscriptions.unsubscribe();
		}
	}
}
