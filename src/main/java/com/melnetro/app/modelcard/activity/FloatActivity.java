/*
 * Briefly wakes the device: it opens a one-pixel window with flags that dismiss the keyguard and
 * turn and keep the screen on, wakes the screen through the keyguard and power services, and
 * closes itself after 500 ms or when Back is pressed.
 */
package com.melnetro.app.modelcard.activity;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import java.util.concurrent.TimeUnit;

import rx.Observable;

public class FloatActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        );

        Window window = getWindow();
        window.setGravity(Gravity.LEFT | Gravity.TOP);

        // Shrink the window to a single pixel in the top-left corner
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.x = 0;
        lp.y = 0;
        lp.width = 1;
        lp.height = 1;
        window.setAttributes(lp);

        wakeUpScreen(this);

        // The timer emits once after 500 ms and onTimeout then finishes the activity; the
        // subscription is handed to rxManager from BaseActivity.
        rxManager.add(Observable.timer(500L, TimeUnit.MILLISECONDS).subscribe(this::onTimeout));
    }

    void onTimeout(Long aLong) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    finish();
                }
                break;
            default:
                break;
        }
        // Back still reaches the default handling after finish is called.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Disables the keyguard, then acquires and at once releases a wake lock whose
     * ACQUIRE_CAUSES_WAKEUP flag turns the screen on at acquisition; the release ends the hold
     * right away.
     */
    public static void wakeUpScreen(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");
        kl.disableKeyguard();

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP|
                PowerManager.SCREEN_DIM_WAKE_LOCK,"bright");
        wl.acquire();
        wl.release();

    }
}
