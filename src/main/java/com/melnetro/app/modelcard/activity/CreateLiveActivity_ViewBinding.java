/*
 * Connects CreateLiveActivity's annotated fields and handlers to the views inside source. The
 * constructor looks up each required view, casts it to the field's type and stores it on the
 * target. It then attaches listeners: the four share check boxes forward to change, and the close
 * and live buttons forward to onClick. It keeps its own reference to every view it gave a
 * listener, so unbind can detach those listeners after the target's fields are cleared. unbind may
 * run once; a second call throws.
 */
package com.melnetro.app.modelcard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnetro.app.modelcard.R;

public class CreateLiveActivity_ViewBinding<T extends CreateLiveActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null to detect a repeated call.
     */
    protected T target;

    /**
     * Held only so that unbind can remove this box's listener.
     */
    private View shareQqView;

    private View shareWxFriendView;

    private View shareMonView;

    private View shareWbView;

    private View closeView;

    private View liveView;

    @UiThread
    public CreateLiveActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from source, naming the field in the message. A
        // layout without one of these views therefore fails here rather than later.
        target.mEdLiveName = Utils.findRequiredViewAsType(source, R.id.ed_live_name, "field 'mEdLiveName'", EditText.class);
        target.llShareGroup = Utils.findRequiredViewAsType(source, R.id.ll_share_group, "field 'llShareGroup'", RadioGroup.class);
        target.mTitleTips = Utils.findRequiredViewAsType(source, R.id.tv_tilte_tips, "field 'mTitleTips'", TextView.class);
        // One view serves both a field and a method, so it is found once and then cast for the
        // field.
        view = Utils.findRequiredView(source, R.id.tv_share_qq, "field 'mShareQQ' and method 'change'");
        target.mShareQQ = Utils.castView(view, R.id.tv_share_qq, "field 'mShareQQ'", CheckBox.class);
        shareQqView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The CompoundButton is cast to CheckBox to fit the first parameter of change. The
                // numbers in the call only locate that parameter in the error message if the cast
                // fails.
                target.change(Utils.castParam(buttonView, "onCheckedChanged", 0, "change", 0, CheckBox.class), isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share_wx_friend, "field 'mShareWXFriend' and method 'change'");
        target.mShareWXFriend = Utils.castView(view, R.id.tv_share_wx_friend, "field 'mShareWXFriend'", CheckBox.class);
        shareWxFriendView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.change(Utils.castParam(buttonView, "onCheckedChanged", 0, "change", 0, CheckBox.class), isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share_mon, "field 'mShareWXMon' and method 'change'");
        target.mShareWXMon = Utils.castView(view, R.id.tv_share_mon, "field 'mShareWXMon'", CheckBox.class);
        shareMonView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.change(Utils.castParam(buttonView, "onCheckedChanged", 0, "change", 0, CheckBox.class), isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share_wb, "field 'mShareWB' and method 'change'");
        target.mShareWB = Utils.castView(view, R.id.tv_share_wb, "field 'mShareWB'", CheckBox.class);
        shareWbView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.change(Utils.castParam(buttonView, "onCheckedChanged", 0, "change", 0, CheckBox.class), isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
        closeView = view;
        // The debouncing listener ignores a click that arrives before it re-enables itself on the
        // next main-thread pass. A double tap on close or live therefore calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_live, "method 'onClick'");
        liveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, since this.target is set to null only at the end of the
        // first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mEdLiveName = null;
        target.llShareGroup = null;
        target.mTitleTips = null;
        target.mShareQQ = null;
        target.mShareWXFriend = null;
        target.mShareWXMon = null;
        target.mShareWB = null;

        ((CompoundButton) shareQqView).setOnCheckedChangeListener(null);
        shareQqView = null;
        ((CompoundButton) shareWxFriendView).setOnCheckedChangeListener(null);
        shareWxFriendView = null;
        ((CompoundButton) shareMonView).setOnCheckedChangeListener(null);
        shareMonView = null;
        ((CompoundButton) shareWbView).setOnCheckedChangeListener(null);
        shareWbView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        liveView.setOnClickListener(null);
        liveView = null;

        this.target = null;
    }
}
