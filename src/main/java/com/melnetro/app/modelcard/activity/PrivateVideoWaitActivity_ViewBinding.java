/*
 * Connects the layout views of a PrivateVideoWaitActivity to its fields and sends clicks on the
 * cancel button to cancleVideo. The constructor looks up each view through Utils, which reports
 * the quoted description if a view is missing or has the wrong type. It keeps the button view so
 * that unbind can detach its listener. unbind clears the fields and the listener and may run only
 * once; a second call throws.
 */
package com.melnetro.app.modelcard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnetro.app.modelcard.R;

public class PrivateVideoWaitActivity_ViewBinding <T extends PrivateVideoWaitActivity>
        implements Unbinder {
    /**
     * The bound activity; unbind sets it to null, and that null marks the binding as cleared.
     */
    protected T target;

    /**
     * Kept only so that unbind can remove the cancel button's listener.
     */
    private View refuseCallView;

    @UiThread public PrivateVideoWaitActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.swingCard = Utils.findRequiredViewAsType(source, R.id.swing_card, "field 'swingCard'", ImageView.class);
        target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
        target.tvCallState = Utils.findRequiredViewAsType(source, R.id.tv_call_state, "field 'tvCallState'", TextView.class);
        target.tvTipsText = Utils.findRequiredViewAsType(source, R.id.tipsText, "field 'tvTipsText'", TextView.class);
        View view;
        // This button is looked up only for its click handler, so no field is assigned.
        view = Utils.findRequiredView(source, R.id.btn_refuse_call, "method 'cancleVideo'");
        refuseCallView = view;
        // The debouncing listener filters rapid repeat clicks, so one tap sends one cancel
        // request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancleVideo();
            }
        });
    }

    @Override @CallSuper public void unbind() {
        T target = this.target;
        // Guards against a second unbind once the target has already been released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.swingCard = null;
        target.tvNick = null;
        target.tvCallState = null;
        target.tvTipsText = null;
        // Removing the listener drops its reference to the activity held through target.
        refuseCallView.setOnClickListener(null);
        refuseCallView = null;

        this.target = null;
    }
}
