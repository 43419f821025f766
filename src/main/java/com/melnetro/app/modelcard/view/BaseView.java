/*
 * Minimal view contract of show and hide loading calls that the other view interfaces build on.
 */
package com.melnetro.app.modelcard.view;

public interface BaseView {
    void showLoading();

    void hideLoading();
}
