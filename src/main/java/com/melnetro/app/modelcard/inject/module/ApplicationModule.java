/*
 * Wraps the Application given to its constructor in a private field.
 */
package com.melnetro.app.modelcard.inject.module;

import android.app.Application;

public class ApplicationModule {
	private Application application;
	public ApplicationModule(Application application) {
		this.application = application;
	}
}
