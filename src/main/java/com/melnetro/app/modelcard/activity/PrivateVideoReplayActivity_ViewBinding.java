/*
 * Connects the layout views of a PrivateVideoReplayActivity to its fields and sends clicks on both
 * call buttons to its onClick. The constructor looks up each view by id through Utils, which
 * reports the quoted description if a view is missing or has the wrong type. It also keeps the two
 * button views so that unbind can detach their listeners. unbind clears the fields and listeners
 * and may run only once; a second call throws.
 */
package com.melnetro.app.modelcard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnetro.app.modelcard.R;

public class PrivateVideoReplayActivity_ViewBinding<T extends PrivateVideoReplayActivity>
        implements Unbinder {
    /**
     * The bound activity; unbind sets it to null, and that null is how a repeated unbind is
     * detected.
     */
    protected T target;

    /**
     * Kept only so that unbind can remove this button's click listener.
     */
    private View refuseCallView;

    private View okButtonView;

    @UiThread public PrivateVideoReplayActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.headView = Utils.findRequiredViewAsType(source, R.id.swing_card, "field 'headView'", ImageView.class);
        target.mNickText = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'mNickText'", TextView.class);
        target.tvCallState = Utils.findRequiredViewAsType(source, R.id.tv_call_state, "field 'tvCallState'", TextView.class);
        target.tipsText = Utils.findRequiredViewAsType(source, R.id.tipsText, "field 'tipsText'", TextView.class);
        View view;
        // The description names both the field and the method, so a failed lookup reports
        // everything that needed this view.
        view = Utils.findRequiredView(source, R.id.btn_refuse_call, "field 'btnRefuseCall' and method 'onClick'");
        target.btnRefuseCall = Utils.castView(view, R.id.btn_refuse_call,"field 'btnRefuseCall'", Button.class);
        refuseCallView = view;
        // The debouncing listener filters rapid repeat clicks before it forwards to onClick, which
        // then picks the action by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
        target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
        okButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override public void doClick(View p0) { target.onClick(p0); }
        });
    }

    @Override @CallSuper public void unbind() {
        T target = this.target;
        // Guards against a second unbind once the target has already been released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.headView = null;
        target.mNickText = null;
        target.tvCallState = null;
        target.tipsText = null;
        target.btnRefuseCall = null;
        target.btnOk = null;

        // Detaching the listeners drops their reference to the activity held through target.
        refuseCallView.setOnClickListener(null);
        refuseCallView = null;
        okButtonView.setOnClickListener(null);
        okButtonView = null;

        this.target = null;
    }
}
