/*
 * Binds a LiveSetAdapter.ViewHolder to its row layout. The constructor looks up the set name,
 * price, info block, buy label, shoot placeholder, create placeholder and shoot-start views by id
 * and assigns them to the holder. unbind clears all seven fields and the held target.
 */
package com.melnetro.app.modelcard.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnetro.app.modelcard.R;

public class LiveSetAdapter$ViewHolder_ViewBinding<T extends LiveSetAdapter.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public LiveSetAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.tvSetName = Utils.findRequiredViewAsType(source, R.id.tv_set_name, "field 'tvSetName'", TextView.class);
        target.tvSetPrice = Utils.findRequiredViewAsType(source, R.id.tv_set_price, "field 'tvSetPrice'", TextView.class);
        target.llSetInfo = Utils.findRequiredViewAsType(source, R.id.ll_set_info, "field 'llSetInfo'", LinearLayout.class);
        target.tvGoToBuySet = Utils.findRequiredViewAsType(source, R.id.tv_go_to_buy_set, "field 'tvGoToBuySet'", TextView.class);
        // These last three are fetched as plain View with no class check, while the first four are
        // checked against their expected classes; any missing id throws.
        target.createShootView = Utils.findRequiredView(source, R.id.ll_publish_shoot, "field 'createShootView'");
        target.mCreateView = Utils.findRequiredView(source, R.id.ll_set_create, "field 'mCreateView'");
        target.mShootStartView = Utils.findRequiredView(source, R.id.tv_shoot_start, "field 'mShootStartView'");
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A repeat unbind throws since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvSetName = null;
        target.tvSetPrice = null;
        target.llSetInfo = null;
        target.tvGoToBuySet = null;
        target.createShootView = null;
        target.mCreateView = null;
        target.mShootStartView = null;

        this.target = null;
    }
}
