/*
 * Colours the NumberPicker's text field: each addView overload hands the new child to tintEditText
 * after the parent has added it.
 */
package com.melnetro.app.modelcard.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

/**
 * 设置NumberPicker输入框的文字颜色
 *
 */
public class GoladNumberPicker extends NumberPicker {

    public GoladNumberPicker(Context context) {
        super(context);
    }

    public GoladNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoladNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        tintEditText(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        tintEditText(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        tintEditText(child);
    }

    /**
     * Only EditText children are recoloured, with a fixed colour parsed from a hex string on each
     * call. Java dispatches these overrides even while a super constructor is adding children, so
     * those children are covered too.
     */
    public void tintEditText(View child) {
        if (child instanceof EditText) {
            //设置颜色
            ((EditText) child).setTextColor(Color.parseColor("#F45460"));
        }
    }
}
