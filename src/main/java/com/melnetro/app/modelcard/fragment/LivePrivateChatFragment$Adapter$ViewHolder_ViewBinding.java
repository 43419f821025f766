/*
 * Binds the chat-list row holder's four view fields to views in the row; each view is looked up by
 * id and must exist with the expected type. The constructor fills the fields when the holder is
 * created. unbind sets them back to null and drops the target, so a second unbind throws instead
 * of clearing twice.
 */
package com.melnetro.app.modelcard.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnetro.app.modelcard.R;

public class LivePrivateChatFragment$Adapter$ViewHolder_ViewBinding<T extends LivePrivateChatFragment.Adapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public LivePrivateChatFragment$Adapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivHeadView = Utils.findRequiredViewAsType(source, R.id.iv_head_view, "field 'ivHeadView'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivHeadView = null;
    target.tvNickName = null;
    target.tvContent = null;
    target.tvTime = null;

    this.target = null;
  }
}
