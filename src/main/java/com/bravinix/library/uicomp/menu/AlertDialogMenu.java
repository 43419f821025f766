/*
 * Builds a bottom-anchored menu dialog whose rows are inflated layouts stacked into one container
 * view. Builder collects layout ids and an optional title; the constructor copies them, inflates
 * the container at full screen width and adds a title row only when a title is set. Each
 * addMenuItem overload picks a row layout, inflates it, wraps it in a MenuItem stored by id in a
 * SparseArray, and appends it below the rows already added. The lookup and update methods find
 * rows through that SparseArray, and a row click always dismisses the dialog before calling the
 * caller's listener.
 */
package com.bravinix.library.uicomp.menu;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravinix.library.uicomp.R;

public class AlertDialogMenu extends Dialog {
    /**
     * Types accepted by the type-based addMenuItem overloads; any other value falls back to the
     * default row layout.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_EXIT = 1;
    public static final int TYPE_CANCEL = 2;

    /**
     * The constructor fills every layout id with the library defaults, so setters only override
     * what the caller needs; the title stays null unless setTitleString is called.
     */
    public static class Builder {
        private Context mContext;
        private int mViewLayoutId;
        private int mDefaultItemViewLayoutId;
        private int mCancelItemViewLayoutId;
        private int mExitItemViewLayoutId;
        private int mTitleViewLayoutId;
        private String mTitleString;

        public Builder(Context context) {
            mViewLayoutId = R.layout.alert_dialog_menu_layout;
            mDefaultItemViewLayoutId = R.layout.alert_dialog_menu_list_layout;
            mTitleViewLayoutId = R.layout.alert_dialog_menu_list_layout_title;
            mCancelItemViewLayoutId = R.layout.alert_dialog_menu_list_layout_cancel;
            mExitItemViewLayoutId = R.layout.alert_dialog_menu_list_layout_special;
            this.mContext = context;
        }

        public Builder setViewLayoutId(int layoutId) {
            mViewLayoutId = layoutId;
            return this;
        }

        public Builder setTitleString(String titleString) {
            mTitleString = titleString;
            return this;
        }

        public Builder setTitleViewLayoutId(int layoutId) {
            mTitleViewLayoutId = layoutId;
            return this;
        }

        public Builder setDefaultItemViewLayoutId(int layoutId) {
            mDefaultItemViewLayoutId = layoutId;
            return this;
        }

        public Builder setCancelItemViewLayoutId(int layoutId) {
            mCancelItemViewLayoutId = layoutId;
            return this;
        }

        public Builder setExitItemViewLayoutId(int layoutId) {
            mExitItemViewLayoutId = layoutId;
            return this;
        }

        public AlertDialogMenu build() {
            return new AlertDialogMenu(this);
        }
    }

    private LayoutInflater mInflater;
    private final int mViewLayoutId;
    private final int mDefaultItemViewLayoutId;
    private final int mCancelItemViewLayoutId;
    private final int mExitItemViewLayoutId;
    private final int mTitleViewLayoutId;
    /**
     * Keyed by menu item id. Adding an id that is already present replaces the map entry, so reset
     * and the lookup methods reach only the newer row, while the earlier row view stays in the
     * container.
     */
    private SparseArray<MenuItem> mMenus;
    /**
     * Container inflated from mViewLayoutId; title and item rows are appended to it in call order.
     */
    private ViewGroup mContentView;
    private final String mTitleString;

    public AlertDialogMenu(Builder builder) {
        super(builder.mContext, R.style.ButtonStyleAlertDialog);
        this.mInflater = LayoutInflater.from(builder.mContext);
        Resources res = builder.mContext.getResources();
        this.mTitleString = builder.mTitleString;
        this.mTitleViewLayoutId = builder.mTitleViewLayoutId;
        this.mViewLayoutId = builder.mViewLayoutId;
        this.mDefaultItemViewLayoutId = builder.mDefaultItemViewLayoutId;
        this.mCancelItemViewLayoutId = builder.mCancelItemViewLayoutId;
        this.mExitItemViewLayoutId = builder.mExitItemViewLayoutId;
        // Both a tap outside the dialog and the back key close the menu.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Bottom gravity on the window attributes places the menu at the bottom of the screen.
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        mMenus = new SparseArray<MenuItem>();
        mContentView = (ViewGroup) mInflater.inflate(mViewLayoutId, null);
        // Setting the minimum width to the display width makes the menu span the whole screen
        // width.
        mContentView.setMinimumWidth(res.getDisplayMetrics().widthPixels);
        setContentView(mContentView);
        //设置标题
        if (!TextUtils.isEmpty(mTitleString)) {
            View titleView = mInflater.inflate(mTitleViewLayoutId, null);
            // The title layout must contain a TextView with id android.R.id.title.
            TextView tv = (TextView) titleView.findViewById(android.R.id.title);
            tv.setText(mTitleString);
            mContentView.addView(titleView);
        }
    }

    /**
     * Removes only the rows registered in mMenus, so a title row added by the constructor stays in
     * place.
     */
    public void reset() {
        for (int i = 0; i < mMenus.size(); i++) {
            MenuItem item = mMenus.valueAt(i);
            View view = item.getView();
            mContentView.removeView(view);
        }
        mMenus.clear();
    }

    /**
     * Returns the whole row view, not its text view, or null when the id was never added or was
     * cleared by reset.
     */
    public View findMenuItemViewById(int menuItemId) {
        return mMenus.get(menuItemId) != null ? mMenus.get(menuItemId).getView() : null;
    }

    /**
     * Unknown ids are ignored. visibility takes View.VISIBLE, INVISIBLE or GONE and applies to the
     * whole row.
     */
    public void setMenuItemVisiable(int menuItemId, int visibility) {
        if (mMenus.get(menuItemId) != null) {
            View view = mMenus.get(menuItemId).getView();
            view.setVisibility(visibility);
        }
    }

    /**
     * Only the text1 view is enabled or disabled, which is also the view that carries the click
     * listener, so a disabled row ignores taps.
     */
    public void setMenuItemEnable(int menuItemId, boolean enable) {
        if (mMenus.get(menuItemId) != null) {
            TextView tv = (TextView) mMenus.get(menuItemId).getView().findViewById(android.R.id.text1);
            tv.setEnabled(enable);
        }
    }

    public void setMenuItemText(int menuItemId, String text) {
        if (mMenus.get(menuItemId) != null) {
            TextView tv = (TextView) mMenus.get(menuItemId).getView().findViewById(android.R.id.text1);
            tv.setText(text);
        }
    }

    /**
     * 添加菜单item
     *
     * @param resStringid
     * @param l
     */
    public void addMenuItem(int resStringid, View.OnClickListener l, int type) {
        // The string resource id doubles as the menu item id used by the lookup methods.
        addMenuItem(resStringid, resStringid, l, type);
    }

    /**
     * 添加菜单item
     *
     * @param menuItemId  获取ItemView的ID
     * @param resStringid 获取标题的资源ID
     * @param l
     * @param type        该项的类型
     */
    public void addMenuItem(int menuItemId, int resStringid, View.OnClickListener l, int type) {
        // The default layout is assigned before the switch so that an unknown type still gets a
        // row layout.
        int layoutId = mDefaultItemViewLayoutId;
        switch (type) {
            case TYPE_NORMAL:
                layoutId = mDefaultItemViewLayoutId;
                break;
            case TYPE_EXIT:
                layoutId = mExitItemViewLayoutId;
                break;
            case TYPE_CANCEL:
                layoutId = mCancelItemViewLayoutId;
                break;
            default:
                break;
        }
        // Rows added by type are always created enabled.
        addMenuItem(menuItemId, resStringid, layoutId, l, true);
    }

    /**
     * 添加菜单item
     *
     * @param menuItemId
     * @param title
     * @param l
     * @param type        该项的类型
     */
    public void addMenuItem(int menuItemId, String title, View.OnClickListener l, int type) {
        // Any showing dialog is dismissed before rows change; it is not shown again here, so the
        // caller must call show or showWithTag afterwards.
        if (isShowing()) {
            dismiss();
        }
        int layoutId = mDefaultItemViewLayoutId;
        switch (type) {
            case TYPE_NORMAL:
                layoutId = mDefaultItemViewLayoutId;
                break;
            case TYPE_EXIT:
                layoutId = mExitItemViewLayoutId;
                break;
            case TYPE_CANCEL:
                layoutId = mCancelItemViewLayoutId;
                break;
            default:
                break;
        }
        View view = mInflater.inflate(layoutId, null);
        // Every row layout must contain a TextView with id android.R.id.text1, because MenuItem
        // sets the title and click listener on it.
        mMenus.put(menuItemId, new MenuItem(this, view, title, l, true));
        mContentView.addView(view);
    }

    /**
     * Uses the default row layout, and the resource id also serves as the item id.
     */
    public void addMenuItem(int resStringid, View.OnClickListener l, boolean enable) {
        addMenuItem(resStringid, resStringid, mDefaultItemViewLayoutId, l, enable);
    }

    public void addMenuItem(int resStringid, int itemViewLayoutId, View.OnClickListener l, boolean enable) {
        addMenuItem(resStringid, resStringid, itemViewLayoutId, l, enable);
    }

    /**
     * 添加菜单item
     *
     * @param menuItemId
     * @param resId
     * @param itemViewLayoutId
     * @param l
     * @param enable           该item是否可用状态
     */
    public void addMenuItem(int menuItemId, int resId, int itemViewLayoutId, View.OnClickListener l, boolean enable) {
        // Same dismiss-before-change step as the String overload; the int overloads all end here.
        if (isShowing()) {
            dismiss();
        }
        View view = mInflater.inflate(itemViewLayoutId, null);
        mMenus.put(menuItemId, new MenuItem(this, view, resId, l, enable));
        mContentView.addView(view);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * 在show之前以tag形式传输数据进去
     *
     * @param tag
     */
    public void showWithTag(Object tag) {
        // Every row's text view gets the same tag. The clicked view passed to the caller's
        // listener is that text view, so the listener can read the tag back with getTag.
        for (int i = 0; i < mMenus.size(); i++) {
            MenuItem item = mMenus.valueAt(i);
            TextView tv = (TextView) item.getView().findViewById(android.R.id.text1);
            tv.setTag(tag);
        }
        super.show();
    }

    /**
     * Registers itself as the click listener of the row's text1 view and keeps the row view so the
     * dialog can look it up or remove it later.
     */
    private static class MenuItem implements android.view.View.OnClickListener {

        private final View.OnClickListener mClickListener;
        private final Dialog mDialog;
        private final View mItemView;

        /**
         * textId is a string resource id and goes to the TextView's resource-based setText.
         */
        public MenuItem(Dialog dialog, View v, int textId, View.OnClickListener l, boolean enable) {
            mDialog = dialog;
            mClickListener = l;
            mItemView = v;
            TextView tv = (TextView) v.findViewById(android.R.id.text1);
            tv.setOnClickListener(this);
            tv.setText(textId);
            tv.setEnabled(enable);
        }

        public MenuItem(Dialog dialog, View v, String title, View.OnClickListener l, boolean enable) {
            mDialog = dialog;
            mClickListener = l;
            mItemView = v;
            TextView tv = (TextView) v.findViewById(android.R.id.text1);
            tv.setOnClickListener(this);
            tv.setText(title);
            tv.setEnabled(enable);
        }

        @Override
        public void onClick(View v) {
            // Dismissing first means the caller's listener runs with the menu already closed; a
            // null listener simply closes the menu.
            mDialog.dismiss();
            if (mClickListener != null) {
                mClickListener.onClick(v);
            }
        }

        public View getView() {
            return mItemView;
        }

    }
}
