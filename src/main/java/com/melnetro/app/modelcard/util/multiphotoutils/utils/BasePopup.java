package com.melnetro.app.modelcard.util.multiphotoutils.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

/**
 * A popup window over a list of items: the subclass finds its views (initList), binds its
 * events (bindEvents) when built, and hears onShow each time it drops down.
 */
public abstract class BasePopup<T> extends PopupWindow {

    protected View contentView;
    protected Context context;
    protected List<T> dataList;

    public BasePopup(View contentView, int width, int height, boolean focusable, List<T> list,
            Object... params) {
        super(contentView, width, height, focusable);
        this.contentView = contentView;
        this.context = contentView.getContext();
        this.dataList = list;
        if (params != null && params.length > 0) {
            onEvent(params);
        }
        // A background lets a touch outside the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTouchable(true);
        setOutsideTouchable(true);
        initList();
        bindEvents();
    }

    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        onShow();
    }

    public abstract void initList();

    public abstract void bindEvents();

    public abstract void onShow();

    /** Receives the extra constructor params before the views are set up. */
    protected abstract void onEvent(Object... objects);
}
