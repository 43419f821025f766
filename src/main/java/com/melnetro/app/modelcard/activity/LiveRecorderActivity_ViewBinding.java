/*
 * Binds the live-recording screen's views into a LiveRecorderActivity on top of the shared
 * bindings from LiveBaseActivity_ViewBinding. The constructor calls the base binding first, then
 * sets the shutter button and stream-status fields and attaches debouncing click listeners to
 * fifteen views, each forwarding to the target's single onClick(View). Each clickable view is also
 * kept in a private field. unbind runs the base unbind first, then nulls the two target fields and
 * removes every listener this class added.
 */
package com.melnetro.app.modelcard.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnetro.app.modelcard.R;

public class LiveRecorderActivity_ViewBinding<T extends LiveRecorderActivity> extends LiveBaseActivity_ViewBinding<T> {
  @UiThread
  public LiveRecorderActivity_ViewBinding(T target, View source) {
    // The base class binds the shared views before anything here runs.
    super(target, source);

    View view;
    // The shutter button is both a field and a click target, so it is found once as a View and
    // then cast to Button.
    view = Utils.findRequiredView(source, R.id.toggleRecording_button, "field 'mShutterButton' and method 'onClick'");
    target.mShutterButton = Utils.castView(view, R.id.toggleRecording_button, "field 'mShutterButton'", Button.class);
    // Kept as a plain View for listener removal in unbind, separate from the target's Button
    // field.
    toggleRecordingButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // mStreamStatus is display-only and gets no listener.
    target.mStreamStatus = Utils.findRequiredViewAsType(source, R.id.stream_status, "field 'mStreamStatus'", TextView.class);
    // Click-only views below are not assigned to target fields, and onClick tells them apart by
    // view.getId().
    view = Utils.findRequiredView(source, R.id.iv_chat, "method 'onClick'");
    chatButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "method 'onClick'");
    sendButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_reward, "method 'onClick'");
    rewardButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_price_chat, "method 'onClick'");
    priceChatButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_anchor_info, "method 'onClick'");
    anchorInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    closeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more_menu, "method 'onClick'");
    moreMenuButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Here the create-private-video view is bound for clicks only, with no target field.
    view = Utils.findRequiredView(source, R.id.tv_create_private_video, "method 'onClick'");
    createPrivateVideoButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_list, "method 'onClick'");
    userListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_see_set, "method 'onClick'");
    seeSetButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The four share views are handled the same way and differ only in their ids.
    view = Utils.findRequiredView(source, R.id.share_wx_friend, "method 'onClick'");
    shareWxFriendButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_mon, "method 'onClick'");
    shareMonButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qq, "method 'onClick'");
    shareQqButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_wx_mon, "method 'onClick'");
    shareWxMonButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Undoes the constructor: target fields first, then listeners and stored views.
   */
  @Override
  public void unbind() {
    // target is copied before super.unbind() runs, so the field clearing below does not depend on
    // this.target afterwards.
    T target = this.target;

    super.unbind();

    target.mShutterButton = null;
    target.mStreamStatus = null;

    // Removing each listener drops the anonymous class's reference to the activity.
    toggleRecordingButton.setOnClickListener(null);
    toggleRecordingButton = null;
    chatButton.setOnClickListener(null);
    chatButton = null;
    sendButton.setOnClickListener(null);
    sendButton = null;
    rewardButton.setOnClickListener(null);
    rewardButton = null;
    priceChatButton.setOnClickListener(null);
    priceChatButton = null;
    anchorInfoView.setOnClickListener(null);
    anchorInfoView = null;
    closeButton.setOnClickListener(null);
    closeButton = null;
    moreMenuButton.setOnClickListener(null);
    moreMenuButton = null;
    createPrivateVideoButton.setOnClickListener(null);
    createPrivateVideoButton = null;
    userListView.setOnClickListener(null);
    userListView = null;
    seeSetButton.setOnClickListener(null);
    seeSetButton = null;
    shareWxFriendButton.setOnClickListener(null);
    shareWxFriendButton = null;
    shareMonButton.setOnClickListener(null);
    shareMonButton = null;
    shareQqButton.setOnClickListener(null);
    shareQqButton = null;
    shareWxMonButton.setOnClickListener(null);
    shareWxMonButton = null;
  }

  /**
   * One field per clickable view, holding it only until unbind removes its listener.
   */
  private View toggleRecordingButton;
  private View chatButton;
  private View sendButton;
  private View rewardButton;
  private View priceChatButton;
  private View anchorInfoView;
  private View closeButton;
  private View moreMenuButton;
  private View createPrivateVideoButton;
  private View userListView;
  private View seeSetButton;
  private View shareWxFriendButton;
  private View shareMonButton;
  private View shareQqButton;
  private View shareWxMonButton;
}
