/*
 * Binds the live-playback screen's views into a LivePlayActivity and routes taps on fifteen views
 * to its single onClick(View) method. The constructor first lets LiveBaseActivity_ViewBinding bind
 * the shared views, then looks up each view by id on the given root. Each clickable view gets a
 * DebouncingOnClickListener, which collapses rapid repeat taps into one call, and the view is also
 * stored in a private field here. unbind runs the base unbind first, then nulls the target's view
 * fields and removes every listener it added, so the activity and its views can be released.
 */
package com.melnetro.app.modelcard.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnetro.app.modelcard.R;
import com.pili.pldroid.player.widget.PLVideoTextureView;

/**
 * The generic T lets a subclass of LivePlayActivity reuse this binding and its base class.
 */
public class LivePlayActivity_ViewBinding<T extends LivePlayActivity> extends LiveBaseActivity_ViewBinding<T> {
  @UiThread
  public LivePlayActivity_ViewBinding(T target, View source) {
    // The base binding must run first so the shared views are set on the target before these
    // bindings are added.
    super(target, source);

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not a
    // PLVideoTextureView, so a layout change fails at bind time rather than later with a null
    // field.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", PLVideoTextureView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.LoadingView, "field 'mLoadingView'");
    View view;
    // This view is both a field and a click target, so it is looked up once as a plain View; the
    // quoted description ends up in the error message if the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_create_private_video, "field 'mCreatePrivateVideoView' and method 'onClick'");
    // castView gives the target a TextView-typed field while the same object is kept below as a
    // plain View for listener cleanup.
    target.mCreatePrivateVideoView = Utils.castView(view, R.id.tv_create_private_video, "field 'mCreatePrivateVideoView'", TextView.class);
    // Kept here because unbind needs a reference from which to remove the listener, independent of
    // the target's field.
    createPrivateVideoButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // mHideView has no click handler; it is only bound as a field.
    target.mHideView = Utils.findRequiredView(source, R.id.drl_hideView, "field 'mHideView'");
    // Click-only views are not assigned to any target field; onClick tells them apart by
    // view.getId().
    view = Utils.findRequiredView(source, R.id.iv_chat, "method 'onClick'");
    chatButton = view;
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
    view = Utils.findRequiredView(source, R.id.ll_user_list, "method 'onClick'");
    userListView = view;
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
    // The content root is clickable too, so taps on the screen background reach onClick along with
    // the buttons.
    view = Utils.findRequiredView(source, R.id.content_rootview, "method 'onClick'");
    contentRootView = view;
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
   * Clears what the constructor set up, in the same order: target fields first, then listeners and
   * the stored views.
   */
  @Override
  public void unbind() {
    // target is copied to a local before super.unbind() runs, so the field clearing below does not
    // depend on this.target afterwards.
    T target = this.target;

    super.unbind();

    target.mVideoView = null;
    target.mLoadingView = null;
    target.mCreatePrivateVideoView = null;
    target.mHideView = null;

    // Removing the listener drops the anonymous class's reference to the target, so a view that
    // outlives the activity cannot keep it alive.
    createPrivateVideoButton.setOnClickListener(null);
    createPrivateVideoButton = null;
    chatButton.setOnClickListener(null);
    chatButton = null;
    anchorInfoView.setOnClickListener(null);
    anchorInfoView = null;
    sendButton.setOnClickListener(null);
    sendButton = null;
    rewardButton.setOnClickListener(null);
    rewardButton = null;
    userListView.setOnClickListener(null);
    userListView = null;
    priceChatButton.setOnClickListener(null);
    priceChatButton = null;
    closeButton.setOnClickListener(null);
    closeButton = null;
    moreMenuButton.setOnClickListener(null);
    moreMenuButton = null;
    contentRootView.setOnClickListener(null);
    contentRootView = null;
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
   * One field per clickable view; these exist only so unbind can remove the listeners set in the
   * constructor.
   */
  private View createPrivateVideoButton;
  private View chatButton;
  private View anchorInfoView;
  private View sendButton;
  private View rewardButton;
  private View userListView;
  private View priceChatButton;
  private View closeButton;
  private View moreMenuButton;
  private View contentRootView;
  private View seeSetButton;
  private View shareWxFriendButton;
  private View shareMonButton;
  private View shareQqButton;
  private View shareWxMonButton;
}
