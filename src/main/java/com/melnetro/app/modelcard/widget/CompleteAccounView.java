/*
 * Builds its whole form in code as a vertical stack: a title, the mobile field, a row holding the
 * code field and the count-down button, the password field, and a row of two equally wide buttons.
 * Callers read the trimmed field values through the getters, attach click listeners and one shared
 * text watcher, and start the button's count-down once a code has been sent.
 */
package com.melnetro.app.modelcard.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;

/**
 * The form that binds a mobile number to the account: mobile, SMS code (with the count-down
 * button {@code btn_get_authcode}), password, and the buttons {@code tv_dialog_cancel} and
 * {@code btn_dialog_ensure}. Shown in a dialog by its callers.
 */
public class CompleteAccounView extends LinearLayout {

    private final EditText mobileEdit;
    private final EditText codeEdit;
    private final EditText passwordEdit;
    private final CountDownButton getCodeButton;
    private final TextView cancelButton;
    private final Button ensureButton;

    public CompleteAccounView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // 16 dp of padding converted to pixels: at density 2 this is 32.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);

        TextView title = new TextView(context);
        title.setText("\u5b8c\u5584\u8d26\u53f7\u4fe1\u606f");
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // addEdit creates and attaches each field, then returns it so it can be kept in a field.
        mobileEdit = addEdit("\u8bf7\u8f93\u5165\u624b\u673a\u53f7", InputType.TYPE_CLASS_PHONE, this);

        LinearLayout codeRow = new LinearLayout(context);
        codeRow.setOrientation(HORIZONTAL);
        // The code field is added at full width, then its params are switched to width 0 and
        // weight 1 so it takes whatever space the count-down button leaves.
        codeEdit = addEdit("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801", InputType.TYPE_CLASS_NUMBER, codeRow);
        ((LayoutParams) codeEdit.getLayoutParams()).width = 0;
        ((LayoutParams) codeEdit.getLayoutParams()).weight = 1;
        getCodeButton = new CountDownButton(context);
        // These ids from R let callers look the buttons up with findViewById.
        getCodeButton.setId(R.id.btn_get_authcode);
        getCodeButton.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
        codeRow.addView(getCodeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(codeRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The password variation hides the typed characters.
        passwordEdit = addEdit("\u8bf7\u8bbe\u7f6e\u767b\u5f55\u5bc6\u7801",
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, this);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        buttons.setGravity(Gravity.CENTER_VERTICAL);
        cancelButton = new TextView(context);
        cancelButton.setId(R.id.tv_dialog_cancel);
        cancelButton.setText("\u8df3\u8fc7");
        cancelButton.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 on both buttons splits the row evenly.
        buttons.addView(cancelButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ensureButton = new Button(context);
        ensureButton.setId(R.id.btn_dialog_ensure);
        ensureButton.setText("\u786e\u5b9a");
        buttons.addView(ensureButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Every field is single-line and gets LinearLayout params, which the code-row change relies on
     * when it casts them.
     */
    private EditText addEdit(String hint, int inputType, LinearLayout parent) {
        EditText edit = new EditText(getContext());
        edit.setHint(hint);
        edit.setInputType(inputType);
        edit.setSingleLine(true);
        parent.addView(edit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return edit;
    }

    public String getMobile() {
        // The getters trim leading and trailing spaces, so a value of only spaces comes back
        // empty.
        return mobileEdit.getText().toString().trim();
    }

    public String getPassWord() {
        return passwordEdit.getText().toString().trim();
    }

    public String getCode() {
        return codeEdit.getText().toString().trim();
    }

    public void setCancelText(String text) {
        cancelButton.setText(text);
    }

    public void setBtnCancelClicklListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public void setBtnEnsureClicklListener(View.OnClickListener listener) {
        ensureButton.setOnClickListener(listener);
    }

    public void setBtnGetCodeClickListener(View.OnClickListener listener) {
        getCodeButton.setOnClickListener(listener);
    }

    /** The watcher hears edits of all three fields. */
    public void setEditWatcher(TextWatcher watcher) {
        // The same watcher is added to each field, so an edit in any of them reaches it.
        mobileEdit.addTextChangedListener(watcher);
        codeEdit.addTextChangedListener(watcher);
        passwordEdit.addTextChangedListener(watcher);
    }

    public void removeEditWatcher(TextWatcher watcher) {
        // Mirrors setEditWatcher by detaching the watcher from each field.
        mobileEdit.removeTextChangedListener(watcher);
        codeEdit.removeTextChangedListener(watcher);
        passwordEdit.removeTextChangedListener(watcher);
    }

    /** The code was sent: the get-code button counts down with the listener's texts. */
    public void startAuthCodeTimer(CountDownButton.CountDownListener listener) {
        // The listener is set before the count starts, so the first tick already gets its text.
        getCodeButton.setOnCountDownListener(listener);
        getCodeButton.startCountDown();
    }
}
