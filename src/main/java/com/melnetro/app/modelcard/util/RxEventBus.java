/*
 * Process-wide event bus: post pushes any object into one shared subject, and observeEvent returns
 * an Observable of only the events that are instances of a given class, cast to it. As a
 * PublishSubject, it gives subscribers only events posted after they subscribe.
 */
package com.melnetro.app.modelcard.util;

public class RxEventBus {
	private volatile static RxEventBus instance;
	private final rx.subjects.Subject<Object, Object> bus;

	private RxEventBus() {
		// The serialized wrapper lets post be called from several threads.
		bus = new rx.subjects.SerializedSubject<Object, Object>(rx.subjects.PublishSubject.create());
	}

	public static RxEventBus getInstance() {
		// Double-checked locking; the volatile field makes the fully built instance visible to
		// other threads.
		if (instance == null) {
			synchronized (RxEventBus.class) {
				if (instance == null) {
					instance = new RxEventBus();
				}
			}
		}
		return instance;
	}

	public void post(Object event) {
		bus.onNext(event);
	}

	public <T> rx.Observable<T> observeEvent(final Class<T> clazz) {

		return bus.filter(new rx.functions.Func1<Object, Boolean>() {

			@Override
			public Boolean call(Object origin) {
				return clazz.isInstance(origin);
			}

		}).cast(clazz);
	}
}
