package com.melnetro.app.modelcard.util;

public class RxEventBus {
	/**
	 * volatile keeps the double-checked lazy init in getInstance from publishing a half-built
	 * instance.
	 */
	private volatile static RxEventBus instance;
	private final rx.subjects.d<Object, Object> bus;

	private RxEventBus() {
		bus = new rx.subjects.c<Object, Object>(rx.subjects.b_2.f());
	}

	public static RxEventBus getInstance() {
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
		bus.a(event);
	}

	public <T> rx.a_2<T> observeEvent(final Class<T> clazz) {

		return bus.a(new rx.a.f<Object, Boolean>() {

			@Override
			public Boolean call(Object origin) {
				// Lets through subclasses and implementations of clazz as well as exact matches.
				return clazz.isInstance(origin);
			}

		}).a(clazz);
	}
}
