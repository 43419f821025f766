/*
 * Looks up the views of a live-stream screen in an inflated layout and stores them in fields of a
 * LiveBaseActivity, then clears those fields again on request. The constructor does every lookup
 * against the given source view, and unbind later nulls the same fields. The stored target acts as
 * shared state: while it is set the bindings are live, and once unbind clears it any further
 * unbind call fails.
 */
package com.melnetro.app.modelcard.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.util.liverewardutils.GiftLayout;
import com.melnetro.app.modelcard.widget.DivergeView;

/**
 * The type parameter lets the binding accept LiveBaseActivity or any subclass while still writing
 * the fields declared on the base class.
 */
public class LiveBaseActivity_ViewBinding<T extends LiveBaseActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect that the bindings
   * were already cleared.
   */
  protected T target;

  @UiThread
  public LiveBaseActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException, naming the field in its message, when the
    // id is absent from source or the view cannot be cast to the requested class, so the layout
    // must contain every id below.
    target.mContextView = Utils.findRequiredViewAsType(source, R.id.content_rootview, "field 'mContextView'", ViewGroup.class);
    // Fields filled with findRequiredView are plain View references, so no cast check is applied
    // to them.
    target.mBottomView = Utils.findRequiredView(source, R.id.ll_bottom, "field 'mBottomView'");
    target.mllSeeNumberView = Utils.findRequiredView(source, R.id.ll_user_list, "field 'mllSeeNumberView'");
    target.mTvSeeNumberView = Utils.findRequiredViewAsType(source, R.id.tvsee_number, "field 'mTvSeeNumberView'", TextView.class);
    target.mMoreView = Utils.findRequiredViewAsType(source, R.id.iv_more_menu, "field 'mMoreView'", ImageView.class);
    target.mChatListView = Utils.findRequiredViewAsType(source, R.id.list_message, "field 'mChatListView'", ListView.class);
    target.mCommentView = Utils.findRequiredView(source, R.id.ll_chat_view, "field 'mCommentView'");
    target.mChatEd = Utils.findRequiredViewAsType(source, R.id.ed_input, "field 'mChatEd'", EditText.class);
    target.mShareVIew = Utils.findRequiredView(source, R.id.share_view, "field 'mShareVIew'");
    target.mNewMessageTips = Utils.findRequiredView(source, R.id.new_message_tips, "field 'mNewMessageTips'");
    target.mAnchorHeadView = Utils.findRequiredViewAsType(source, R.id.iv_anchor__head, "field 'mAnchorHeadView'", ImageView.class);
    target.mAnchorNameView = Utils.findRequiredViewAsType(source, R.id.tv_anchor_name, "field 'mAnchorNameView'", TextView.class);
    target.mAnchorCoinView = Utils.findRequiredViewAsType(source, R.id.tv_gold_coin_number, "field 'mAnchorCoinView'", TextView.class);
    target.mPrvateChatFragmentView = Utils.findRequiredViewAsType(source, R.id.fl_chat_fragment, "field 'mPrvateChatFragmentView'", FrameLayout.class);
    target.mRewardFragmentView = Utils.findRequiredViewAsType(source, R.id.fl_reward_fragment, "field 'mRewardFragmentView'", FrameLayout.class);
    target.mSeeSetView = Utils.findRequiredViewAsType(source, R.id.tv_see_set, "field 'mSeeSetView'", TextView.class);
    target.mSetListView = Utils.findRequiredViewAsType(source, R.id.list_set, "field 'mSetListView'", ListView.class);
    target.mGiftLayout = Utils.findRequiredViewAsType(source, R.id.gift_layout, "field 'mGiftLayout'", GiftLayout.class);
    target.mPrivateStatusView = Utils.findRequiredViewAsType(source, R.id.tv_create_private_video, "field 'mPrivateStatusView'", TextView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
    target.mDivergeView = Utils.findRequiredViewAsType(source, R.id.divergeView, "field 'mDivergeView'", DivergeView.class);
    target.mPrivateChatView = Utils.findRequiredView(source, R.id.iv_price_chat, "field 'mPrivateChatView'");
  }

  /**
   * CallSuper obliges any overriding unbind to call this one, so the base-class fields are still
   * nulled.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind: the second call finds target null and throws instead of
    // silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the activity's references to the view tree, so the views can be
    // released after teardown.
    target.mContextView = null;
    target.mBottomView = null;
    target.mllSeeNumberView = null;
    target.mTvSeeNumberView = null;
    target.mMoreView = null;
    target.mChatListView = null;
    target.mCommentView = null;
    target.mChatEd = null;
    target.mShareVIew = null;
    target.mNewMessageTips = null;
    target.mAnchorHeadView = null;
    target.mAnchorNameView = null;
    target.mAnchorCoinView = null;
    target.mPrvateChatFragmentView = null;
    target.mRewardFragmentView = null;
    target.mSeeSetView = null;
    target.mSetListView = null;
    target.mGiftLayout = null;
    target.mPrivateStatusView = null;
    target.mTitleView = null;
    target.mDivergeView = null;
    target.mPrivateChatView = null;

    // Clearing target is done last, after all fields are nulled; it also arms the double-unbind
    // check above.
    this.target = null;
  }
}
