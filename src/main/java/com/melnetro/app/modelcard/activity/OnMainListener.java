package com.melnetro.app.modelcard.activity;

import android.content.Intent;

/**
 * Callback that hands an Intent to the implementing screen to act on.
 */
public interface OnMainListener {
    /**
     * on action with intent
     * @param intent intent object which will be used in this method
     */
    public void onMainAction(Intent intent);
}
