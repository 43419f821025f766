/*
 * View contract that adds a single showValue callback taking a string to the loading calls.
 */
package com.melnetro.app.modelcard.view;

public interface ValueView extends BaseView {
    void showValue(String value);
}
