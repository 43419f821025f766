/*
 * Small draggable call window that shows the running call time. Touch handling moves the window
 * through WindowManager.updateViewLayout, using the LayoutParams passed to setParams. A touch that
 * ends near where it began counts as a tap and swaps in the big window. The time text comes from a
 * StatusEvent subscription made in the constructor, cancelled on detach and remade on reattach.
 */
package com.melnetro.app.modelcard.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

import rx.Subscription;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.model.util.TimeFormatUtil;
import com.melnetro.app.modelcard.service.VoiceCallServices;
import com.melnetro.app.modelcard.util.CallWindowUtil;
import com.melnetro.app.modelcard.util.RxEventBus;

public class FloatWindowSmallView extends LinearLayout {

    public static int screenWidth;
    public static int screenHeight;

    /**
     * 记录系统状态栏的高度
     */
    private static int statusBarHeightCache;

    /**
     * 用于更新小悬浮窗的位置
     */
    private WindowManager windowManager;

    /**
     * 小悬浮窗的参数
     */
    private WindowManager.LayoutParams windowParams;

    /**
     * 记录当前手指位置在屏幕上的横坐标值
     */
    private float rawX;

    /**
     * 记录当前手指位置在屏幕上的纵坐标值
     */
    private float rawY;

    /**
     * 记录手指按下时在屏幕上的横坐标的值
     */
    private float downRawX;

    /**
     * 记录手指按下时在屏幕上的纵坐标的值
     */
    private float downRawY;

    /**
     * 记录手指按下时在小悬浮窗的View上的横坐标的值
     */
    private float touchOffsetX;

    /**
     * 记录手指按下时在小悬浮窗的View上的纵坐标的值
     */
    private float touchOffsetY;

    private TextView timeView;

    private Subscription timeSubscription;

    public FloatWindowSmallView(Context context) {
        super(context);
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.voice_simall_view, this);
        View view = findViewById(R.id.root_layout);
        // These statics take the root layout's declared width and height, not a measured size, and
        // each new instance overwrites them.
        screenWidth = view.getLayoutParams().width;
        screenHeight = view.getLayoutParams().height;
        timeView = (TextView) view.findViewById(R.id.tv_time);
        timeSubscription = subscribeTime();
    }

    private Subscription subscribeTime() {
        return RxEventBus.getInstance().observeEvent(VoiceCallServices.StatusEvent.class)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(SmallViewTextAction.of(timeView));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow unsubscribes without clearing the field, so isUnsubscribed is what
        // tells a reattach to subscribe again.
        if (timeSubscription == null || timeSubscription.isUnsubscribed()) {
            timeSubscription = subscribeTime();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timeSubscription != null) {
            timeSubscription.unsubscribe();
        }
        super.onDetachedFromWindow();
    }

    static void updateTime(TextView timeView, VoiceCallServices.StatusEvent timeEvent) {
        // The name check comes first, so only update_time values are parsed. Such a value must be
        // a decimal number or Long.valueOf throws, and a value of zero leaves the text unchanged.
        if (timeEvent.getName().equals("update_time") && null != timeView && Long.valueOf(timeEvent.getValue()) > 0) {
            timeView.setText(TimeFormatUtil.getDurtionChatTime(timeEvent.getValue()));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = event.getRawX();
                // Both raw y values are reduced by the status bar height. Copying the down
                // position into rawX and rawY makes a tap with no movement compare as equal on
                // release.
                downRawY = event.getRawY() - getStatusBarHeight();
                rawX = event.getRawX();
                rawY = event.getRawY() - getStatusBarHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                rawX = event.getRawX();
                rawY = event.getRawY() - getStatusBarHeight();
                updateWindowPosition();
                break;
            // rawX and rawY hold the last MOVE position. A touch down at x 300 with its last move
            // at 308 differs by 8 and counts as a tap, while 315 counts as a drag.
            case MotionEvent.ACTION_UP:
                // 手指离开屏幕时，若与按下时的位置相差不超过10像素，则判定为点击事件
                if (Math.abs(downRawX - rawX) <= 10 && Math.abs(downRawY - rawY) <= 10) {
                    // onClick事件
                    onSmallViewClick();
                }
                break;
        }

        // Consuming every event keeps the later MOVE and UP events coming to this view.
        return true;
    }

    /**
     * 将小悬浮窗的参数传入，用于更新小悬浮窗的位置。
     *
     * @param params
     *            小悬浮窗的参数
     */
    public void setParams(WindowManager.LayoutParams params) {
        windowParams = params;
    }

    /**
     * 更新小悬浮窗在屏幕中的位置。
     */
    private void updateWindowPosition() {
        // setParams must have been called first. For example, a grab at offset (20, 30) with a 50
        // px status bar, moved to raw (310, 520), gives rawY 470 and places the window at x 290, y
        // 440.
        windowParams.x = (int) (rawX - touchOffsetX);
        windowParams.y = (int) (rawY - touchOffsetY);
        windowManager.updateViewLayout(this, windowParams);
    }

    /**
     * 隐藏小悬浮窗并显示大悬浮窗。
     */
    private void onSmallViewClick() {
        CallWindowUtil.hideSmallWindow(getContext());
        CallWindowUtil.showBigWindow(getContext());
    }

    /**
     * 获得状态栏的高度
     */
    private int getStatusBarHeight() {
        // Looked up once through reflection and cached in a static. If the lookup fails the cache
        // stays 0, so later calls retry and the touch math uses no offset.
        if (statusBarHeightCache == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeightCache = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeightCache;
    }

}
