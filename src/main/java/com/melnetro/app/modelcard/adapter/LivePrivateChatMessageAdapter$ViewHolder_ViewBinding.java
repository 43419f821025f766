/*
 * Connects a LivePrivateChatMessageAdapter.ViewHolder to its row. The constructor finds the
 * received-message and sent-message text views by id and stores them in the holder, and unbind
 * clears both fields and the held reference.
 */
package com.melnetro.app.modelcard.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnetro.app.modelcard.R;

public class LivePrivateChatMessageAdapter$ViewHolder_ViewBinding<T extends LivePrivateChatMessageAdapter.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public LivePrivateChatMessageAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Both lookups throw if the id is missing or the view found is not a TextView.
        target.tvReceive = Utils.findRequiredViewAsType(source, R.id.tv_receive, "field 'tvReceive'", TextView.class);
        target.tvMySend = Utils.findRequiredViewAsType(source, R.id.tv_my_send, "field 'tvMySend'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvReceive = null;
        target.tvMySend = null;

        this.target = null;
    }
}
