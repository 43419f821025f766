/*
 * Bottom-anchored menu panel built from inflated row layouts. A Builder supplies the context and
 * layout resources. The constructor inflates the container, gives it the screen width as its
 * minimum width, and adds a title row if there is a title. Each add method inflates one row and
 * wraps it in a MenuItem, which sets its text and click handling. The row is stored in a
 * SparseArray under the caller's id and appended to the container in call order. Clicking a row
 * dismisses the dialog before the caller's listener runs.
 */
package com.bravinix.library.uicomp.dialog;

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

/**
 * 默认菜单面板
 */
public class MenuDialog extends Dialog {

    /**
     * Ties one row view to its dialog and listener; the row's android.R.id.text1 TextView, not the
     * row itself, receives the clicks.
     */
    private static class MenuItem implements View.OnClickListener {

        private final Dialog dialog;
        private final View.OnClickListener listener;
        private final View view;

        public MenuItem(Dialog dialog, View view, int textRes,
                        View.OnClickListener listener, boolean enable) {
            this.dialog = dialog;
            this.listener = listener;
            this.view = view;

            // The row layout must contain a TextView with id android.R.id.text1, or findViewById
            // returns null and the next call throws.
            final TextView tv = (TextView) view.findViewById(android.R.id.text1);
            tv.setOnClickListener(this);
            tv.setText(textRes);
            // A disabled TextView delivers no clicks, so onClick never runs for that row.
            tv.setEnabled(enable);
        }

        public MenuItem(Dialog dialog, View view, String text,
                        View.OnClickListener listener, boolean enable) {
            this.dialog = dialog;
            this.listener = listener;
            this.view = view;

            final TextView tv = (TextView) view.findViewById(android.R.id.text1);
            tv.setOnClickListener(this);
            tv.setText(text);
            tv.setEnabled(enable);
        }

        @Override
        public void onClick(View v) {
            // The dialog is dismissed first, so a listener that opens another dialog does so after
            // this one has started closing.
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        }

        public View getView() {
            return view;
        }
    }

    /**
     * Keyed by a caller-chosen id. Adding again with the same id replaces the stored entry, but
     * the earlier row stays in the container, so both rows are shown.
     */
    private SparseArray<MenuItem> items;
    private ViewGroup container;
    private LayoutInflater inflater;
    private final String title;
    private final int menuLayoutRes;
    private final int listLayoutRes, cancelLayoutRes, specialLayoutRes;
    private final int titleLayoutRes;

    public MenuDialog(Builder builder) {
        super(builder.context, R.style.ButtonStyleAlertDialog);

        inflater = LayoutInflater.from(builder.context);
        final Resources res = builder.context.getResources();

        title = builder.title;
        titleLayoutRes = builder.titleLayoutRes;
        menuLayoutRes = builder.layoutRes;
        listLayoutRes = builder.listLayoutRes;
        cancelLayoutRes = builder.cancelLayoutRes;
        specialLayoutRes = builder.specialLayoutRes;

        setCanceledOnTouchOutside(true);
        setCancelable(true);
        getWindow().getAttributes().gravity = Gravity.BOTTOM;

        items = new SparseArray<MenuItem>();
        container = (ViewGroup) inflater.inflate(menuLayoutRes, null);
        // The display width in pixels, e.g. 720 on a 720-pixel screen, is the minimum width, so
        // rows are not shrunk to fit their text.
        container.setMinimumWidth(res.getDisplayMetrics().widthPixels);
        setContentView(container);

        // The title row is added only for a non-null, non-empty title; its layout must hold a
        // TextView with id android.R.id.title.
        if (!TextUtils.isEmpty(title)) {
            View titleView = inflater.inflate(titleLayoutRes, null);
            TextView tv = (TextView) titleView.findViewById(android.R.id.title);
            tv.setText(title);
            container.addView(titleView);
        }
    }

    /**
     * Unknown ids are ignored; only the text of an existing row's text1 TextView changes.
     */
    public void setItemText(int itemid, String text) {
        if (items.get(itemid) != null) {
            TextView tv = (TextView) items.get(itemid).getView().findViewById(android.R.id.text1);
            tv.setText(text);
        }
    }

    /**
     * The resource id doubles as the item id, so setItemText must be called with that same
     * resource id.
     */
    public void addItem(int resId, View.OnClickListener l, int layoutIndex) {
        addItemByRes(resId, resId, l, layoutIndex);
    }

    public void addItemByRes(int id, int resId, View.OnClickListener l, int layoutIndex) {

        int layoutRes = listLayoutRes;
        // layoutIndex 0 picks the list row, 1 the special row and 2 the cancel row; any other
        // value keeps the list row from the initial assignment.
        switch (layoutIndex) {
            case 0:
                layoutRes = listLayoutRes;
                break;
            case 1:
                layoutRes = specialLayoutRes;
                break;
            case 2:
                layoutRes = cancelLayoutRes;
                break;
        }
        addItemWithLayout(id, resId, layoutRes, l, true);
    }

    public void addItemByText(int id, String str, View.OnClickListener l, int layoutIndex) {
        // Like addItemWithLayout, this dismisses a showing dialog before the new row is added.
        if (isShowing()) dismiss();
        int layoutRes = listLayoutRes;
        switch (layoutIndex) {
            case 0:
                layoutRes = listLayoutRes;
                break;
            case 1:
                layoutRes = specialLayoutRes;
                break;
            case 2:
                layoutRes = cancelLayoutRes;
                break;
        }
        View v = inflater.inflate(layoutRes, null);
        items.put(id, new MenuItem(this, v, str, l, true));
        container.addView(v);
    }

    /**
     * Unlike the other add methods, the caller passes the row layout and the enabled state
     * directly.
     */
    public void addItemWithLayout(int id, int resId, int layoutRes, View.OnClickListener l, boolean enable) {
        // Adding a row while the dialog is shown closes it; the caller has to call show again to
        // display the new row.
        if (isShowing()) dismiss();
        View v = inflater.inflate(layoutRes, null);
        items.put(id, new MenuItem(this, v, resId, l, enable));
        container.addView(v);
    }

    @Override
    public void show() {
        super.show();
    }

    public static class Builder {
        private String title;
        private Context context;
        private int layoutRes = R.layout.alert_dialog_menu_layout;
        private int listLayoutRes = R.layout.alert_dialog_menu_list_layout;
        private int titleLayoutRes = R.layout.alert_dialog_menu_list_layout_title;
        private int cancelLayoutRes = R.layout.alert_dialog_menu_list_layout_cancel;
        private int specialLayoutRes = R.layout.alert_dialog_menu_list_layout_special;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLayoutRes(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        /**
         * Each call builds a new dialog from the Builder's current fields.
         */
        public MenuDialog create() {
            MenuDialog dialog = new MenuDialog(this);
            return dialog;
        }

    }

}
