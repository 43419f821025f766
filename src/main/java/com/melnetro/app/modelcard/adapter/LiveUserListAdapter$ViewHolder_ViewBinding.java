/*
 * Attaches a LiveUserListAdapter.ViewHolder to its row. The constructor finds the avatar image,
 * nickname text, number text and root view by id and stores them in the holder, and unbind clears
 * those fields and the stored target.
 */
package com.melnetro.app.modelcard.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnetro.app.modelcard.R;

public class LiveUserListAdapter$ViewHolder_ViewBinding<T extends LiveUserListAdapter.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public LiveUserListAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.ivHeadPhoto = Utils.findRequiredViewAsType(source, R.id.iv_head_photo, "field 'ivHeadPhoto'", ImageView.class);
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
        target.tvMokaNum = Utils.findRequiredViewAsType(source, R.id.tv_moka_num, "field 'tvMokaNum'", TextView.class);
        // The root view is fetched without a class check, while the other three lookups also check
        // the view class; each lookup throws if the id is missing.
        target.view = Utils.findRequiredView(source, R.id.root_view, "field 'view'");
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivHeadPhoto = null;
        target.tvNickname = null;
        target.tvMokaNum = null;
        target.view = null;

        this.target = null;
    }
}
