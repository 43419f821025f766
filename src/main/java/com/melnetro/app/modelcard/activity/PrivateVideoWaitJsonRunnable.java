/*
 * Runnable wrapping one JSONObject: when run, it calls the static
 * PrivateVideoWaitActivity.showServerMessage with that object, on whichever thread executes the
 * Runnable.
 */
package com.melnetro.app.modelcard.activity;

import org.json.JSONObject;

final class PrivateVideoWaitJsonRunnable implements Runnable {
    private final JSONObject object;

    private PrivateVideoWaitJsonRunnable(JSONObject object) {
        this.object = object;
    }

    public static Runnable create(JSONObject object) {
        return new PrivateVideoWaitJsonRunnable(object);
    }

    @Override
    public void run() {
        PrivateVideoWaitActivity.showServerMessage(object);
    }
}
