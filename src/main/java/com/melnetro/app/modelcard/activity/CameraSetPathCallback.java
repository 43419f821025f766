/*
 * Stateless singleton that forwards the data string from AccountBindDialog's bound event to the
 * static CameraSetActivity.onAccountBound; no activity instance is involved.
 */
package com.melnetro.app.modelcard.activity;

import com.melnetro.app.modelcard.util.AccountBindDialog;

final class CameraSetPathCallback implements AccountBindDialog.OnAccountBoundListener {
    /**
     * Built once at class load, so getInstance always returns this same object.
     */
    private static final CameraSetPathCallback INSTANCE = new CameraSetPathCallback();

    private CameraSetPathCallback() {
    }

    public static AccountBindDialog.OnAccountBoundListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onAccountBound(String data) {
        CameraSetActivity.onAccountBound(data);
    }
}
