/*
 * Binds CityChatActivity's views from an inflated layout. The constructor looks up each required
 * view by id, stores the typed ones in the activity's fields, and attaches debouncing click
 * listeners that all forward to the activity's single onViewClick(View) handler. The six clicked
 * views are kept in private fields so that unbind can detach their listeners and drop them. unbind
 * can run only once per instance.
 */
package com.melnetro.app.modelcard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.widget.EaseVoiceRecorderView;

public class CityChatActivity_ViewBinding<T extends CityChatActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value marks the bindings as already
   * released.
   */
  protected T target;

  /**
   * Each private View field holds a clicked view only so that unbind can remove its listener and
   * drop the reference.
   */
  private View titleBarRightView;

  private View chatEditView;

  private View chatSendView;

  private View chatAddView;

  private View titleBarLeftView;

  private View chatVoiceView;

  @UiThread
  public CityChatActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The right title-bar button is both a field and a click source. It is found once, cast to
    // ImageButton, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.ib_title_bar_right, "field 'imageButton' and method 'onViewClick'");
    target.imageButton = Utils.castView(view, R.id.ib_title_bar_right, "field 'imageButton'", ImageButton.class);
    titleBarRightView = view;
    // All six click sources share onViewClick, so the activity has to tell them apart by
    // v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.chatSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.chat_swipe_refresh, "field 'chatSwipeRefresh'", SwipeRefreshLayout.class);
    target.buttonPressToSpeak = Utils.findRequiredViewAsType(source, R.id.chat_talk, "field 'buttonPressToSpeak'", Button.class);
    target.mChatRecycleView = Utils.findRequiredViewAsType(source, R.id.chat_listview, "field 'mChatRecycleView'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_bar_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.chat_edit, "field 'chatEdit' and method 'onViewClick'");
    target.chatEdit = Utils.castView(view, R.id.chat_edit, "field 'chatEdit'", EditText.class);
    chatEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_send, "field 'buttonSend' and method 'onViewClick'");
    target.buttonSend = Utils.castView(view, R.id.chat_send, "field 'buttonSend'", TextView.class);
    chatSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_add, "field 'btnMore' and method 'onViewClick'");
    target.btnMore = Utils.castView(view, R.id.chat_add, "field 'btnMore'", ImageView.class);
    chatAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.voiceRecorderView = Utils.findRequiredViewAsType(source, R.id.voice_recorder, "field 'voiceRecorderView'", EaseVoiceRecorderView.class);
    // Two RecyclerViews are bound here: chat_listview into mChatRecycleView and chat_rv into more.
    target.more = Utils.findRequiredViewAsType(source, R.id.chat_rv, "field 'more'", RecyclerView.class);
    // The left title-bar button and chat_voice get listeners but no activity field, so only this
    // class keeps a reference to them.
    view = Utils.findRequiredView(source, R.id.ib_title_bar_left, "method 'onViewClick'");
    titleBarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_voice, "method 'onViewClick'");
    chatVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind on the same instance throws here, before it would dereference the already
    // nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.imageButton = null;
    target.chatSwipeRefresh = null;
    target.buttonPressToSpeak = null;
    target.mChatRecycleView = null;
    target.tvTitle = null;
    target.chatEdit = null;
    target.buttonSend = null;
    target.btnMore = null;
    target.voiceRecorderView = null;
    target.more = null;

    // Each listener is removed before its reference is dropped, so a later click on a
    // still-attached view no longer reaches the released activity.
    titleBarRightView.setOnClickListener(null);
    titleBarRightView = null;
    chatEditView.setOnClickListener(null);
    chatEditView = null;
    chatSendView.setOnClickListener(null);
    chatSendView = null;
    chatAddView.setOnClickListener(null);
    chatAddView = null;
    titleBarLeftView.setOnClickListener(null);
    titleBarLeftView = null;
    chatVoiceView.setOnClickListener(null);
    chatVoiceView = null;

    this.target = null;
  }
}
