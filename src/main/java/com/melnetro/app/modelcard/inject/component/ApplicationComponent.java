/*
 * Method-less component type accepted by both injector builders' appComponent setters.
 */
package com.melnetro.app.modelcard.inject.component;

public interface ApplicationComponent {
}
