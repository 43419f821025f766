/*
 * Setters keep the title, message, button texts and actions in fields; the first show() builds the
 * Dialog from the layout and binds them, and later show() calls reuse it. Every listener form is
 * turned into a Runnable, so bindButton treats both buttons alike. Only setCancelable and
 * setCanceledOnTouchOutside reach a dialog already built; text and button changes after the first
 * show() are not applied.
 */
package com.bravinix.library.uicomp.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bravinix.library.uicomp.R;

/**
 * A message dialog with a title, a message and up to two buttons. Each button dismisses the dialog
 * and then runs its listener (none: it only dismisses). The dialog is made on the first show().
 */
public class MokaDialogBuilder {

    public interface DialogCallback {
        void onAction();
    }

    /** Taken for a button where the listener may be null, a lambda with no argument or a method. */
    public interface OnButtonClickListener extends DialogCallback, View.OnClickListener, DialogInterface.OnClickListener {
        /**
         * The single abstract method, so a lambda with no argument fits; the three defaults route
         * each listener form to it.
         */
        void onClick();

        @Override
        default void onAction() {
            onClick();
        }

        @Override
        default void onClick(View v) {
            onClick();
        }

        @Override
        default void onClick(DialogInterface dialog, int which) {
            onClick();
        }
    }

    /**
     * ButtonClickListener, ConfirmCallback and OnConfirmListener each rename onAction, so any of
     * them can be passed where a DialogCallback is taken.
     */
    public interface ButtonClickListener extends DialogCallback {
        void onButtonClick();

        @Override
        default void onAction() {
            onButtonClick();
        }
    }

    public interface ConfirmCallback extends DialogCallback {
        void onConfirm();

        @Override
        default void onAction() {
            onConfirm();
        }
    }

    public interface OnConfirmListener extends DialogCallback {
        void onConfirm();

        @Override
        default void onAction() {
            onConfirm();
        }
    }

    public interface OnShareClickListener {
        void startShare();
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    private final Context context;
    private Dialog dialog;
    private CharSequence title, message, positiveText, negativeText;
    /**
     * What each button runs after dismissing; null means the button only dismisses.
     */
    private Runnable positiveAction, negativeAction;
    /**
     * Kept so create() applies them when the dialog is first built.
     */
    private boolean cancelable = true, canceledOnTouchOutside = true;

    public MokaDialogBuilder(Context context) {
        this.context = context;
    }

    public MokaDialogBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public MokaDialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public MokaDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
        return this;
    }

    public MokaDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
        this.canceledOnTouchOutside = cancel;
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancel);
        }
        return this;
    }

    public MokaDialogBuilder setPositiveButton(CharSequence text, DialogCallback callback) {
        positiveText = text;
        // The method reference captures callback now, so the Runnable calls this object's onAction
        // when clicked.
        positiveAction = callback == null ? null : callback::onAction;
        return this;
    }

    public MokaDialogBuilder setPositiveButton(CharSequence text, OnButtonClickListener listener) {
        // An OnButtonClickListener matches each of the four overloads; as the subtype of all their
        // types this overload is chosen, and the cast sends it on to the DialogCallback one.
        return setPositiveButton(text, (DialogCallback) listener);
    }

    public MokaDialogBuilder setPositiveButton(CharSequence text, View.OnClickListener listener) {
        positiveText = text;
        // dialog is read at click time, when create() has already set it; the view passed is the
        // positive button.
        positiveAction = () -> listener.onClick(dialog.findViewById(R.id.tv_ok));
        return this;
    }

    public MokaDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        positiveText = text;
        // Reports the click as BUTTON_POSITIVE on this dialog.
        positiveAction = () -> listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        return this;
    }

    public MokaDialogBuilder setNegativeButton(CharSequence text, DialogCallback callback) {
        negativeText = text;
        negativeAction = callback == null ? null : callback::onAction;
        return this;
    }

    public MokaDialogBuilder setNegativeButton(CharSequence text, OnButtonClickListener listener) {
        return setNegativeButton(text, (DialogCallback) listener);
    }

    public MokaDialogBuilder setNegativeButton(CharSequence text, View.OnClickListener listener) {
        negativeText = text;
        // Passes the negative button's view, as the positive setter passes its own.
        negativeAction = () -> listener.onClick(dialog.findViewById(R.id.tv_cancle));
        return this;
    }

    public MokaDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeAction = () -> listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        return this;
    }

    public void show() {
        // Built once; later show() calls redisplay the same dialog.
        if (dialog == null) {
            dialog = create();
        }
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private Dialog create() {
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.mokadialog_view);
        bindText(d, R.id.title, title);
        bindText(d, R.id.tv_message, message);
        bindButton(d, R.id.tv_ok, positiveText, positiveAction);
        bindButton(d, R.id.tv_cancle, negativeText, negativeAction);
        // The divider between the buttons stays only when both texts were set; a null text hides
        // it.
        if (positiveText == null || negativeText == null) {
            d.findViewById(R.id.view_line).setVisibility(View.GONE);
        }
        d.setCancelable(cancelable);
        d.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return d;
    }

    private static void bindText(Dialog d, int id, CharSequence text) {
        TextView view = (TextView) d.findViewById(id);
        view.setText(text);
        // Null or empty text hides the view, so an unset title, message or button text takes no
        // space.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private void bindButton(Dialog d, int id, CharSequence text, Runnable action) {
        bindText(d, id, text);
        d.findViewById(id).setOnClickListener(v -> {
            // The dialog is dismissed before the action runs, so the action runs with the dialog
            // already closing.
            d.dismiss();
            if (action != null) {
                action.run();
            }
        });
    }
}
