/*
 * Wires a CityChatBlackLimitAdapter.ViewHolder to its row layout. The constructor looks up the
 * head image, name text, action text and root layout by resource id and stores them in the
 * holder's fields. unbind later clears those fields and drops the held target.
 */
package com.melnetro.app.modelcard.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnetro.app.modelcard.R;

public class CityChatBlackLimitAdapter$ViewHolder_ViewBinding<T extends CityChatBlackLimitAdapter.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public CityChatBlackLimitAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or the view is not of the requested
        // class, so the layout must supply all four views.
        target.mIvHead = Utils.findRequiredViewAsType(source, R.id.mIvHead, "field 'mIvHead'", ImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.mTvName, "field 'mTvName'", TextView.class);
        target.mTvRelieve = Utils.findRequiredViewAsType(source, R.id.mTvRelieve, "field 'mTvRelieve'", TextView.class);
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.mRootView, "field 'mRootView'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvHead = null;
        target.mTvName = null;
        target.mTvRelieve = null;
        target.mRootView = null;

        this.target = null;
    }
}
