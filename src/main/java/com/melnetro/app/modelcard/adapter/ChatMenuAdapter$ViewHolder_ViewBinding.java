/*
 * Fills a ChatMenuAdapter.ViewHolder's icon, name and root view fields by looking up their ids in
 * the source view, and clears them again in unbind. The binding keeps the holder as its target
 * until unbind sets it to null.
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

public class ChatMenuAdapter$ViewHolder_ViewBinding<T extends ChatMenuAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ChatMenuAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup names its field in the description string, so a failed lookup can point at the
    // holder field whose view id was not found.
    target.chatMenuIcon = Utils.findRequiredViewAsType(source, R.id.chat_menu_icon, "field 'chatMenuIcon'", ImageView.class);
    target.chatMenuName = Utils.findRequiredViewAsType(source, R.id.chat_menu_name, "field 'chatMenuName'", TextView.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.mRootView, "field 'mRootView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once: target is null afterwards, so a second call throws instead of
    // clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.chatMenuIcon = null;
    target.chatMenuName = null;
    target.mRootView = null;

    this.target = null;
  }
}
