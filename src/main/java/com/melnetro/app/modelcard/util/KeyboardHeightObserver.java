package com.melnetro.app.modelcard.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Tells a listener when the soft keyboard opens or closes over an activity, with its height: the
 * part of the window's root view hidden below the visible frame.
 */
public class KeyboardHeightObserver {
    private boolean visible;
    private int height;

    public void addKeyboardListener(Activity activity, KeyboardListener listener) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect frame = new Rect();
            root.getWindowVisibleDisplayFrame(frame);
            int hidden = root.getRootView().getHeight() - frame.bottom;
            // more than a sixth of the screen hidden: a keyboard, not just a navigation bar
            boolean nowVisible = hidden > root.getRootView().getHeight() / 6;
            if (nowVisible != visible || nowVisible && hidden != height) {
                visible = nowVisible;
                height = nowVisible ? hidden : 0;
                listener.onKeyboardChanged(visible, height);
            }
        });
    }

    public interface KeyboardListener {
        void onKeyboardChanged(boolean keyboardVisible, int keyboardHeightInPx);
    }
}
