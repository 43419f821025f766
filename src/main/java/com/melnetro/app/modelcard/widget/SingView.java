/*
 * Checkable row inflated from item_album_type that keeps its checked state only in the inner
 * CheckBox, so setChecked, isChecked and toggle all go to it; setTitle fills the inner TextView.
 */
package com.melnetro.app.modelcard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;

public class SingView extends LinearLayout implements Checkable {
    private TextView titleView;
    private CheckBox checkBox;
    /**
     * Field initialisers run before the rest of each constructor body, so inflateView already sees
     * this id.
     */
    private int layoutId = R.layout.item_album_type;

    public SingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context,layoutId);
    }

    public SingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(context,layoutId);
    }

    private void inflateView(Context context,int layoutId){
        // With attachToRoot true the layout's views are added under this LinearLayout, and the
        // returned view is this view itself.
        View view=LayoutInflater.from(context).inflate(layoutId,this,true);
        titleView= (TextView) view.findViewById(R.id.tv_name);
        checkBox= (CheckBox) view.findViewById(R.id.check_status);
    }

    @Override
    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return checkBox.isChecked();
    }

    @Override
    public void toggle() {
        checkBox.toggle();
    }

    public void setTitle(String title){
        titleView.setText(title);
    }
}
