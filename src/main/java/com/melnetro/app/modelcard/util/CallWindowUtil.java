/*
 * Keeps the two call overlay windows as static state: a show method creates its view and adds it
 * to the application's WindowManager once, and a hide method removes it and clears the field.
 * Several public names delegate to the same pair: showCallWindow and openCallActivity show the big
 * window, hideCallWindow hides only the big one, hideFloatWindow the small one, and
 * removeCallWindow both. A field is non-null exactly while its view is attached through these
 * methods, which is what the is...Showing checks read.
 */
package com.melnetro.app.modelcard.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.melnetro.app.modelcard.widget.FloatWindowBigView;
import com.melnetro.app.modelcard.widget.FloatWindowSmallView;

/**
 * The voice call's windows over other apps: the big one is the call screen, the small one the
 * floating timer shown while the call runs in the background.
 */
public class CallWindowUtil {
    private static FloatWindowSmallView smallWindow;
    private static FloatWindowBigView bigWindow;

    public static void showCallWindow(Context context) {
        showBigWindow(context);
    }

    public static void hideCallWindow(Context context) {
        hideBigWindow(context);
    }

    public static void removeCallWindow(Context context) {
        hideSmallWindow(context);
        hideBigWindow(context);
    }

    public static boolean isFloatWindowShowing() {
        return smallWindow != null;
    }

    public static boolean isCallWindowShowing() {
        return bigWindow != null;
    }

    public static void showFloatWindow(Context context) {
        // The null check keeps a second call from adding another small window on top.
        if (smallWindow == null) {
            smallWindow = new FloatWindowSmallView(context);
            WindowManager.LayoutParams params = params(Gravity.START | Gravity.TOP);
            // The view keeps the same params object that is passed to addView.
            smallWindow.setParams(params);
            windowManager(context).addView(smallWindow, params);
        }
    }

    public static void hideFloatWindow(Context context) {
        hideSmallWindow(context);
    }

    public static void hideSmallWindow(Context context) {
        // remove always returns null, so the field is cleared and a repeated hide does nothing.
        smallWindow = remove(context, smallWindow);
    }

    public static void showBigWindow(Context context) {
        if (bigWindow == null) {
            bigWindow = new FloatWindowBigView(context);
            windowManager(context).addView(bigWindow, params(Gravity.CENTER));
        }
    }

    public static void hideBigWindow(Context context) {
        bigWindow = remove(context, bigWindow);
    }

    /** The call screen is the big window. */
    public static void openCallActivity(Context context) {
        showBigWindow(context);
    }

    /**
     * Removes the view only if it exists; the null return lets callers clear their field in one
     * assignment.
     */
    private static <T extends View> T remove(Context context, T window) {
        if (window != null) {
            windowManager(context).removeView(window);
        }
        return null;
    }

    private static WindowManager windowManager(Context context) {
        // The application context's WindowManager is used whatever context the caller passes.
        return (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    private static WindowManager.LayoutParams params(int gravity) {
        // TYPE_APPLICATION_OVERLAY needs the overlay permission on Android 8.0 and later;
        // FLAG_NOT_FOCUSABLE leaves key input with the window underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.RGBA_8888);
        params.gravity = gravity;
        return params;
    }
}
