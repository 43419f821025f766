/*
 * Binds the message fragment's title, list and input fields by id and routes clicks on the back
 * and send views to its onClick. Each click listener is a DebouncingOnClickListener, which ignores
 * a second click arriving before the main thread has handled the first. The two click views are
 * kept in fields so that unbind can remove their listeners after nulling the view fields. Once the
 * target is cleared, a second unbind throws.
 */
package com.melnetro.app.modelcard.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnetro.app.modelcard.R;

public class LivePrivateChatMessageFragment_ViewBinding<T extends LivePrivateChatMessageFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the listener.
   */
  private View viewBack;

  private View viewPrivateSend;

  @UiThread
  public LivePrivateChatMessageFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_message, "field 'mListView'", ListView.class);
    target.mEdContent = Utils.findRequiredViewAsType(source, R.id.ed_contexr, "field 'mEdContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_private_send, "method 'onClick'");
    viewPrivateSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleView = null;
    target.mListView = null;
    target.mEdContent = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewPrivateSend.setOnClickListener(null);
    viewPrivateSend = null;

    this.target = null;
  }
}
