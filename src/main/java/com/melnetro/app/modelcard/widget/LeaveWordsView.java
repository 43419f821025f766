/*
 * A full-screen panel for typing a message. It is built in code by inflating a dialog layout and
 * sizing both itself and that layout to the display's pixel width and height. Callers read the
 * typed text with getLeaveWords and attach their own handlers to the cancel and confirm buttons.
 * The view does not react to either button itself.
 */
package com.melnetro.app.modelcard.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;

/**
 * @Description 留言功能 布局
 */
public class LeaveWordsView extends LinearLayout {

    private TextView cancelButton, ensureButton;
    Context context;
    private EditText wordsInput;
    private int width,height;
    public LeaveWordsView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Display metrics give the whole screen in pixels, for example 1080 x 1920. The same size is
     * used for this view and for the inflated child.
     */
    private void initViews() {
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		height = metrics.heightPixels;
		width = metrics.widthPixels;
        this.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mainView =  mInflater.inflate(R.layout.dialog_leave_words, null);
        this.addView(mainView,new LayoutParams(width, height));
        cancelButton = (TextView) mainView.findViewById(R.id.dialog_cancel);
        ensureButton = (TextView) mainView.findViewById(R.id.dialog_enter);
        wordsInput = (EditText) mainView.findViewById(R.id.et_content);
    }

    /**
     * Returns the current contents of the input field as a String.
     */
    public String getLeaveWords(){

        return wordsInput.getText().toString() == null ? "": wordsInput.getText().toString() ;
    }

    /**
     * The buttons are looked up in initViews, so these setters work once the constructor has
     * returned.
     */
    public void setBtnCancelClicklListener(OnClickListener l) {
        cancelButton.setOnClickListener(l);
    }

    public void setBtnEnsureClicklListener(OnClickListener l) {
        ensureButton.setOnClickListener(l);
    }


}
