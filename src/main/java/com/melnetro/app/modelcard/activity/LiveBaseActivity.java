/*
 * Provides the shared screen logic for a live-stream room: it binds the room views, answers the
 * LiveRoomView callbacks and forwards user actions to a ChatRoomPresenter2 presenter. Public
 * messages are prepended to messages and shown by the gift layout, while private messages are
 * grouped by chat key in messagesByUser and announced to every registered ChatListener. Overlays
 * (comment input, share panel, reward panel, private chat container) are opened by click handlers
 * and closed one per touch or back press, in a fixed priority. The soft-keyboard listener moves
 * the comment input only after showPublicChatInput has set the edit text's tag to true. The
 * isAnchor, isPrivateRoom and inPrivateVideo flags change which dialogs appear and what the back
 * key does, and subclasses supply the share texts, reward panel and stop dialog.
 */
package com.melnetro.app.modelcard.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.sharesdk.demo.utils.QQShareUtil;
import cn.sharesdk.demo.utils.SinaWeiboShareUtil;
import cn.sharesdk.demo.utils.WXShareUtil;
import cn.sharesdk.framework.Platform;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.adapter.LiveUserListAdapter;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.constants.ShareUrls;
import com.melnetro.app.modelcard.fragment.LivePrivateChatFragment;
import com.melnetro.app.modelcard.fragment.LivePrivateChatMessageFragment;
import com.melnetro.app.modelcard.fragment.LiveRewardReceiveFragment;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.AlbumDetail;
import com.melnetro.app.modelcard.model.entity.LiveMessage;
import com.melnetro.app.modelcard.model.entity.LiveUserListEntity;
import com.melnetro.app.modelcard.model.entity.ServiceCreateResponse;
import com.melnetro.app.modelcard.model.entity.UserInfo;
import com.melnetro.app.modelcard.presenter.ChatRoomPresenter2;
import com.melnetro.app.modelcard.view.LiveRoomView;
import com.melnetro.app.modelcard.util.KeyboardHeightObserver;
import com.melnetro.app.modelcard.util.Logger;
import com.melnetro.app.modelcard.util.StringUtils;
import com.melnetro.app.modelcard.util.liverewardutils.GiftLayout;
import com.melnetro.app.modelcard.widget.DivergeView;
import com.melnetro.app.modelcard.widget.ListDividerDecoration;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Generic base for the room activities; P is the presenter type and is reached through the
 * inherited presenter field for every server action started here.
 */
public abstract class LiveBaseActivity<P extends ChatRoomPresenter2> extends BaseMvpActivity<P> implements LiveRoomView {
    /**
     * Listeners told the chat key of each private message after showLiveMessageWithTag has stored
     * it; other classes register through getChatListeners.
     */
    private List<ChatListener> chatListeners = new ArrayList<>();
    /**
     * Public messages with the newest at index 0, because showLiveMessage inserts at the front.
     */
    public List<LiveMessage> messages = new ArrayList<>();
    @BindView(R.id.iv_anchor__head)
    ImageView mAnchorHeadView;
    @BindView(R.id.tv_anchor_name)
    TextView mAnchorNameView;
    @BindView(R.id.tv_gold_coin_number)
    TextView mAnchorCoinView;
    @BindView(R.id.tvsee_number)
    TextView mTvSeeNumberView;
    @BindView(R.id.tv_see_set)
    TextView mSeeSetView;
    @BindView(R.id.tv_create_private_video)
    TextView mPrivateStatusView;
    @BindView(R.id.list_message)
    ListView mChatListView;
    @BindView(R.id.ll_bottom)
    View mBottomView;
    @BindView(R.id.ll_chat_view)
    View mCommentView;
    @BindView(R.id.ll_user_list)
    View mllSeeNumberView;
    @BindView(R.id.ed_input)
    EditText mChatEd;
    @BindView(R.id.share_view)
    View mShareVIew;
    @BindView(R.id.gift_layout)
    GiftLayout mGiftLayout;
    @BindView(R.id.divergeView)
    DivergeView mDivergeView;
    @BindView(R.id.tv_title)
    TextView mTitleView;
    @BindView(R.id.iv_price_chat)
    View mPrivateChatView;
    @BindView(R.id.new_message_tips)
    View mNewMessageTips;
    @BindView(R.id.fl_reward_fragment)
    FrameLayout mRewardFragmentView;
    @BindView(R.id.fl_chat_fragment)
    FrameLayout mPrvateChatFragmentView;
    @BindView(R.id.list_set)
    ListView mSetListView;
    @BindView(R.id.content_rootview)
    ViewGroup mContextView;
    @BindView(R.id.iv_more_menu)
    ImageView mMoreView;

    protected LivePrivateChatMessageFragment chatMessageFragment;
    protected LivePrivateChatFragment chatFragment;
    /**
     * Private messages per chat key such as "chat_<hostId>_<guestId>"; it stays null until
     * onCreate creates it as a TreeMap, so keys iterate in sorted order.
     */
    public Map<String, List<LiveMessage>> messagesByUser;
    protected InputMethodManager inputMethodManager;
    protected UserModel userModel;
    /**
     * True once onPrivateVideoStarted has run; it makes the back key and the private status label
     * open the end confirmation.
     */
    protected boolean inPrivateVideo;
    protected boolean isPrivateRoom;
    protected boolean isAnchor;
    protected boolean shareEnabled;
    protected TextView followButton;
    protected Dialog userInfoDialog;
    protected Dialog userListDialog;
    protected AudioManager audioManager;
    /**
     * If this builder is still showing when a private video starts, onPrivateVideoStarted
     * dismisses it.
     */
    protected MokaDialogBuilder pendingDialog;
    /**
     * Indexed by the position passed to showSetDialog and onSetConfirmed, so it must be filled and
     * hold that position before either runs.
     */
    protected List<AlbumDetail> albumDetails;
    SoundPool soundPool;
    /**
     * Last keyboard height in pixels reported by the keyboard listener, whether the keyboard was
     * shown or hidden.
     */
    protected int keyboardHeight;
    protected UserInfo userInfo;
    /**
     * Seven praise bitmaps whose list index is the number DivergeView passes back to
     * BitmapProvider, so the order here decides which image each divergeIndex value draws.
     */
    private ArrayList<Bitmap> praiseBitmaps;


    /**
     * Builds and shows a new confirmation dialog for the album at position; the window is 85
     * percent of the display width and the cover image is half that tall, so on a 1080 px wide
     * display the dialog is 918 px wide and the cover 459 px high.
     */
    public void showSetDialog(int position) {
        Dialog dialog = new Dialog(this, R.style.TransparentDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_live_set_info, null);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        android.view.WindowManager.LayoutParams windowAttributes = window.getAttributes();
        windowAttributes.width = (int) (display.getWidth() * 0.85);
        window.setAttributes(windowAttributes);
        TextView mTvOwnerNamebeizhu = (TextView) view.findViewById(R.id.tv_ownername);
        TextView mTvSetName = (TextView) view.findViewById(R.id.tv_set_name);
        TextView mTvPrice = (TextView) view.findViewById(R.id.tv_price);
        TextView mTvCancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView mTvOk = (TextView) view.findViewById(R.id.tv_ok);
        ImageView mMmTPhoto = (ImageView) view.findViewById(R.id.set_cover);
        // All three texts and the cover URL come from albumDetails.get(position), so a position
        // outside the list throws before the dialog is shown.
        mTvSetName.setText(albumDetails.get(position).getTitle());
        mTvOwnerNamebeizhu.setText(albumDetails.get(position).getPublisher().getNickname());
        mTvPrice.setText(albumDetails.get(position).getCamerSetContent().getSetprice());
        mTvOk.setOnClickListener(v -> onSetConfirmed(dialog, position, v));

        mTvCancle.setOnClickListener(v -> dismissDialog(dialog, v));
        // Derives the cover height from the width already computed in windowAttributes, keeping a
        // 2:1 width to height ratio.
        mMmTPhoto.getLayoutParams().height = windowAttributes.width / 2;


        ImageLoader.getInstance().displayImage(albumDetails.get(position).getCamerSetContent().getCoverurl(), mMmTPhoto);
        // 设置dialog 主界面
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // 设置Dialog 宽度
        android.view.WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (display.getWidth() * 0.85);
        window.setAttributes(params);
        // 显示dialog
        dialog.show();
    }

    /**
     * Closes the dialog first and then asks the presenter to create an order for the chosen
     * album's id.
     */
    void onSetConfirmed(Dialog dialog, int position, View view) {
        dialog.dismiss();
        createServiceOrder(albumDetails.get(position).getAlbumId());
    }

    /**
     * Shared by the cancel button; it only dismisses the given dialog.
     */
    static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Thin wrapper so the confirm handler reaches the presenter through one method.
     */
    void createServiceOrder(String assetId) {
        presenter.createServiceOrder(assetId);
    }

    public List<ChatListener> getChatListeners() {
        return chatListeners;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initSoundAndEffects below dereferences mDivergeView at once, so the bound views must
        // exist by the time super.onCreate has returned.
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        KeyboardHeightObserver keyboardHeightObserver = new KeyboardHeightObserver();
        // Registers keyboardListener, which reacts to every keyboard show and hide for the rest of
        // the activity's life.
        keyboardHeightObserver.addKeyboardListener(this, keyboardListener);

        // Must exist before any private message arrives, since showLiveMessageWithTag and
        // showPrivateChat read it without a null check.
        messagesByUser = new TreeMap<>();
        userModel = new UserModel(this);
        initSoundAndEffects();
    }

    /**
     * The two checks are independent: a private video hides the viewer-count area with INVISIBLE,
     * so it keeps its space, and a private room removes the private chat entry with GONE.
     */
    protected void applyRoomLayout() {
        if (inPrivateVideo) {
            mllSeeNumberView.setVisibility(View.INVISIBLE);

        }
        if (isPrivateRoom) {
            mPrivateChatView.setVisibility(View.GONE);
        }
    }

    protected void initSoundAndEffects() {
        // Allows up to 10 simultaneous streams on the system audio stream; the three rewards
        // sounds are loaded with priorities 1, 2 and 3, and the returned sample ids are not kept.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundPool.load(this, R.raw.live_reward_sound1, 1);
        soundPool.load(this, R.raw.live_reward_sound2, 2);
        soundPool.load(this, R.raw.live_reward_sound3, 3);
        // The listener fires once per completed load, so onSoundLoaded hands the pool to the gift
        // layout once for each of the three samples.
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> onSoundLoaded(pool, sampleId, status));

        // Each cast assumes the drawable resource is a bitmap; any other drawable type would throw
        // ClassCastException here.
        BitmapDrawable drawable1 = (BitmapDrawable) getResources().getDrawable(R.drawable.ic_praise_sm1, null);
        BitmapDrawable drawable2 = (BitmapDrawable) getResources().getDrawable(R.drawable.ic_praise_sm2, null);
        BitmapDrawable drawable3 = (BitmapDrawable) getResources().getDrawable(R.drawable.ic_praise_sm3, null);

        BitmapDrawable drawable4 = (BitmapDrawable) getResources().getDrawable(R.drawable.ic_praise_sm4, null);
        BitmapDrawable drawable5 = (BitmapDrawable) getResources().getDrawable(R.drawable.ic_praise_sm5, null);
        BitmapDrawable drawable6 = (BitmapDrawable) getResources().getDrawable(R.drawable.ic_praise_sm6, null);
        BitmapDrawable drawable7 = (BitmapDrawable) getResources().getDrawable(R.drawable.ic_praise_sm7, null);

        praiseBitmaps = new ArrayList<>();
        praiseBitmaps.add(drawable1.getBitmap());
        praiseBitmaps.add(drawable2.getBitmap());
        praiseBitmaps.add(drawable3.getBitmap());
        praiseBitmaps.add(drawable4.getBitmap());
        praiseBitmaps.add(drawable5.getBitmap());
        praiseBitmaps.add(drawable6.getBitmap());
        praiseBitmaps.add(drawable7.getBitmap());

        // Posted because the measured width is only known after layout; with a 1080 px wide view
        // the particles head to the point (540, 200).
        mDivergeView.post(new Runnable() {
            @Override
            public void run() {
                mDivergeView.setEndPoint(new PointF(mDivergeView.getMeasuredWidth() / 2, 200));
                mDivergeView.setDivergeViewProvider(new BitmapProvider(praiseBitmaps));
            }
        });


        // init audio manager
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Ignores sampleId and status, so the pool is passed on even when a load reports a failure
     * status.
     */
    void onSoundLoaded(SoundPool soundPool, int sampleId, int status) {
        mGiftLayout.setSoundPool(soundPool, isAnchor);

    }

    /**
     * Repositions the comment bar and chat list only when the keyboard opens for the public chat
     * input, marked by the edit text's tag being true; the tag is reset to false afterwards, so
     * later keyboard events, such as those from the private chat fragment, only log.
     */
    private KeyboardHeightObserver.KeyboardListener keyboardListener = new KeyboardHeightObserver.KeyboardListener() {
        @Override
        public void onKeyboardChanged(boolean keyboardVisible, int keyboardHeightInPx) {
            LiveBaseActivity.this.keyboardHeight = keyboardHeightInPx;
            // keyboard visibility has changed.
            if (keyboardVisible) {
                if (mChatEd.getTag() != null && (Boolean) mChatEd.getTag()) {
                    mCommentView.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams layoutparam = (RelativeLayout.LayoutParams) mCommentView.getLayoutParams();
                    // The layout is chosen by the runtime subclass's simple name; any other
                    // subclass gets no margin change, but its comment view is still made visible
                    // and the tag cleared.
                    if (LiveBaseActivity.this.getClass().getSimpleName().equals("LiveRecorderActivity")) {
                        // For example with screenHeight 1920, a keyboard of 800 px and density 3,
                        // the top margin is 1920 - 800 - 135 = 985 px and the chat list's bottom
                        // margin becomes 985 + 135 = 1120 px.
                        layoutparam.topMargin = (int) (MoKaApplication.screenHeight - keyboardHeightInPx - MoKaApplication.screenDensity * 45);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mChatListView.getLayoutParams();
                        params.bottomMargin = (int) (layoutparam.topMargin + MoKaApplication.screenDensity * 45);
                        mChatListView.setLayoutParams(params);


                        // The set list is hidden while typing in this layout so it does not
                        // overlap the raised chat list.
                        mSetListView.setVisibility(View.GONE);

                    }else if(LiveBaseActivity.this.getClass().getSimpleName().equals("LivePlayActivity")){
                        // Here the offset is measured from the content root's current height
                        // instead of the screen height, minus the comment bar's own height and a
                        // further 40 dp.
                        layoutparam.topMargin = (int) (mContextView.getHeight() - keyboardHeightInPx - layoutparam.height-40*MoKaApplication.screenDensity);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mChatListView.getLayoutParams();
                        params.bottomMargin = mContextView.getHeight() - keyboardHeightInPx - layoutparam.height;
                        mChatListView.setLayoutParams(params);

                    }
                    mCommentView.setLayoutParams(layoutparam);
                    mChatEd.setTag(false);
                } else {
                    Logger.debug("\u79c1\u804a \u7684\u63a7\u5236");
                }
            } else {
                // On every keyboard hide the comment bar goes away and the chat list returns to a
                // 70 dp bottom margin, 210 px at density 3.
                Logger.debug(" \u952e\u76d8\u9690\u85cf\u4e86  gone");
                mCommentView.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mChatListView.getLayoutParams();
                params.bottomMargin = (int) (MoKaApplication.screenDensity * 70f);
                mChatListView.setLayoutParams(params);
            }
        }
    };

    /**
     * Attached to the message fragment when showPrivateChat first creates it; the text and
     * recipient are passed unchanged to the presenter.
     */
    private LivePrivateChatMessageFragment.SendListener privateSendListener = new LivePrivateChatMessageFragment.SendListener() {
        @Override
        public void onSend(String text, String to) {
            presenter.sendPrivateMessage(text, to);
        }
    };

    /**
     * Dispatches clicks by view id; ids not listed fall through to default and are ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                showStopDialog();
                break;
            case R.id.tv_create_private_video:
                // Outside a private video this label's click does nothing.
                if (inPrivateVideo) {
                    showEndConfirmDialog();
                }
                break;
            case R.id.ll_user_list:
                // Asks the presenter for the viewer list with the argument "0"; showLiveUsers is
                // the callback that displays a user list.
                presenter.loadLiveUserList("0");
                break;
            case R.id.iv_reward:
                // The reward panel and the bottom bar are swapped here, and dismissOverlays swaps
                // them back.
                mRewardFragmentView.setVisibility(View.VISIBLE);
                showRewardFragment();
                mBottomView.setVisibility(View.GONE);
                break;
            case R.id.iv_chat:
                showPublicChatInput();
                break;
            // The first two share cases build identical web-page parameters and differ only in the
            // last argument passed to WXShareUtil.share, 1 or 2.
            case R.id.share_wx_friend:
                Platform.ShareParams shareParams1 = new Platform.ShareParams();
                shareParams1.setTitle(getShareTitle());
                shareParams1.setUrl(ShareUrls.getStreamShareUrl(getShareUid()));
                shareParams1.setImageUrl(getShareImageUrl());
                shareParams1.setText(getShareDescription());
                shareParams1.setShareType(Platform.SHARE_WEBPAGE);
                WXShareUtil.share(this, shareParams1, null, 1);
                break;
            case R.id.share_mon:
                Platform.ShareParams shareParams2 = new Platform.ShareParams();
                shareParams2.setTitle(getShareTitle());
                shareParams2.setUrl(ShareUrls.getStreamShareUrl(getShareUid()));
                shareParams2.setImageUrl(getShareImageUrl());
                shareParams2.setText(getShareDescription());
                shareParams2.setShareType(Platform.SHARE_WEBPAGE);
                WXShareUtil.share(this, shareParams2, null, 2);
                break;
            case R.id.share_qq:
                Platform.ShareParams shareParams3 = new Platform.ShareParams();
                shareParams3.setTitle(getShareTitle());
                // The QQ parameters carry the link through setTitleUrl rather than setUrl, with no
                // share type set.
                shareParams3.setTitleUrl(ShareUrls.getStreamShareUrl(getShareUid()));
                shareParams3.setImageUrl(getShareImageUrl());
                shareParams3.setText(getShareDescription());
                QQShareUtil.share(this, shareParams3, null);
                break;
            case R.id.share_wx_mon:
                // This case sends only the stream URL as the text, through SinaWeiboShareUtil.
                Platform.ShareParams shareParams4 = new Platform.ShareParams();
                shareParams4.setText(ShareUrls.getStreamShareUrl(getShareUid()));
                SinaWeiboShareUtil.share(this, shareParams4, null);
                break;
            case R.id.tv_see_set:
                // Toggles the set list and swaps the label between two fixed texts, so the label
                // always reflects the new visibility.
                if(mSetListView.getVisibility()==View.VISIBLE){
                    mSetListView.setVisibility(View.GONE);
                    mSeeSetView.setText("< \u5c55\u5f00");
                }else{
                    mSetListView.setVisibility(View.VISIBLE);
                    mSeeSetView.setText("\u4e3b\u64ad\u670d\u52a1\uff1a\u6536\u8d77 >");
                }
                break;
            default:
                break;
        }
    }

    protected abstract void showRewardFragment();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.debug("activityd\u7684     onTouchEvent");

        if (dismissOverlays()) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Closes at most one overlay per call, checked in the order comment input, share panel, reward
     * panel, private chat container, and returns true if it closed one, so repeated touches or
     * back presses peel layers off one at a time.
     */
    protected boolean dismissOverlays() {
        if (mCommentView.getVisibility() == View.VISIBLE) {
            mCommentView.setVisibility(View.GONE);
            // Hiding the keyboard and resetting the tag keeps the keyboard listener from moving
            // the comment bar again when the keyboard next changes.
            inputMethodManager.hideSoftInputFromWindow(mChatEd.getWindowToken(), 0);
            mChatEd.setTag(false);
            return true;
        }
        if (mShareVIew.getVisibility() == View.VISIBLE) {
            mShareVIew.setVisibility(View.GONE);
            return true;
        }
        if (mRewardFragmentView.getVisibility() == View.VISIBLE) {
            mRewardFragmentView.setVisibility(View.GONE);
            mBottomView.setVisibility(View.VISIBLE);
            return true;
        }
        // The new-message tip is cleared as well, and each private fragment is hidden in its own
        // transaction before the container is removed.
        if (mPrvateChatFragmentView.getVisibility() == View.VISIBLE) {
            mNewMessageTips.setVisibility(View.GONE);
            if (chatMessageFragment != null && !chatMessageFragment.isHidden()) {
                getSupportFragmentManager().beginTransaction().hide(chatMessageFragment).commit();
                if (chatMessageFragment != null && chatMessageFragment.mEdContent != null) {
                    inputMethodManager.hideSoftInputFromWindow(chatMessageFragment.mEdContent.getWindowToken(), 0);
                }
            }
            if (chatFragment != null && !chatFragment.isHidden()) {
                getSupportFragmentManager().beginTransaction().hide(chatFragment).commit();
            }
            mPrvateChatFragmentView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event of a press is handled here; held-key repeats go straight to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (dismissOverlays()) {
                return true;
            }
            // During a private video the back key asks for confirmation instead of leaving, after
            // any open overlay has been closed.
            if (inPrivateVideo) {
                showEndConfirmDialog();
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Marks the edit text with tag true before asking for the keyboard, so keyboardListener knows
     * this keyboard belongs to the public chat and shows and positions mCommentView.
     */
    protected void showPublicChatInput() {
        Logger.debug("showPublicChatView");
        mChatEd.setTag(true);
        mChatEd.setText("");
        mChatEd.setFocusable(true);
        mChatEd.setFocusableInTouchMode(true);
        mChatEd.requestFocus();
        inputMethodManager.showSoftInput(mChatEd, 0);
    }

    protected void showShareView() {
        mShareVIew.setVisibility(View.VISIBLE);
    }

    protected abstract String getShareTitle();

    protected abstract String getShareDescription();

    protected abstract String getShareImageUrl();

    protected abstract String getShareUid();

    protected abstract void showStopDialog();

    /**
     * Supplies DivergeView with the bitmap at the Integer index it passes; a null list yields
     * null, and an index outside 0 to 6 for the seven praise bitmaps throws.
     */
    static class BitmapProvider implements DivergeView.DivergeProvider {
        ArrayList<Bitmap> bitmaps;

        public BitmapProvider(ArrayList<Bitmap> bitmaps) {
            this.bitmaps = bitmaps;
        }

        @Override
        public Bitmap getBitmap(Object params) {
            if (bitmaps == null) return null;
            return bitmaps.get(((Integer) params));
        }
    }

    /**
     * Next bitmap index for the praise animation, cycling through 0 to 6.
     */
    protected int divergeIndex = 0;


    @Override
    public void onLoadMore() {
        if (divergeIndex == 7) divergeIndex = 0;
        mDivergeView.startDiverge(divergeIndex);
        divergeIndex++;
    }

    /**
     * Builds a new profile dialog on every call and stores it in userInfoDialog, replacing any
     * earlier one; the isAnchor parameter only decides whether the remove button is shown.
     */
    protected void showUserInfoDialog(final UserInfo userInfo, boolean isAnchor) {
        userInfoDialog = new Dialog(this, R.style.TransparentDialogStyle);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_user_info, null);

        followButton = (TextView) view.findViewById(R.id.tv_dialog_follow);
        view.findViewById(R.id.tv_dialog_follow).setOnClickListener(dialogClickListener);
        view.findViewById(R.id.iv_dialog_close).setOnClickListener(dialogClickListener);
        view.findViewById(R.id.tv_dialog_private_chat).setOnClickListener(dialogClickListener);
        view.findViewById(R.id.tv_dialog_remove).setOnClickListener(dialogClickListener);
        // The remove button carries the uid as its plain tag, while the chat and follow buttons
        // carry it under the R.id.uid_tag key; dialogClickListener reads each one accordingly.
        view.findViewById(R.id.tv_dialog_remove).setTag(userInfo.getUid());

        ImageView photo = (ImageView) view.findViewById(R.id.iv_photo);
        photo.setOnClickListener(v -> openProfile(userInfo, v));

        TextView tv_nick_name = (TextView) view.findViewById(R.id.tv_nick_name);
        LinearLayout ll_v_photo = (LinearLayout) view.findViewById(R.id.ll_v_photo);
        TextView tv_approve_content = (TextView) view.findViewById(R.id.tv_approve_content);
        ImageView member = (ImageView) view.findViewById(R.id.member);
        ImageView iv_sign = (ImageView) view.findViewById(R.id.iv_sign);
        TextView tv_sex = (TextView) view.findViewById(R.id.tv_sex);
        TextView tv_role = (TextView) view.findViewById(R.id.tv_role);
        TextView tv_country = (TextView) view.findViewById(R.id.tv_country);
        TextView tv_region = (TextView) view.findViewById(R.id.tv_region);
        TextView tv_xingzuo = (TextView) view.findViewById(R.id.tv_xingzuo);
        TextView tv_moka_rank = (TextView) view.findViewById(R.id.tv_moka_rank);
        LinearLayout ll_moka_rank = (LinearLayout) view.findViewById(R.id.ll_moka_rank);
        TextView tv_dialog_moka_num = (TextView) view.findViewById(R.id.tv_dialog_moka_num);

        if (!TextUtils.isEmpty(userInfo.getHead_pic())) {
            ImageLoader.getInstance().displayImage(userInfo.getHead_pic(), photo, GlobalModel.getInst().mDefaultCircleDisplayOptions);
        }
        if (StringUtils.isNonEmpty(userInfo.getNickname())) {
            tv_nick_name.setText(userInfo.getNickname());
        }
        if (StringUtils.isNonEmpty(userInfo.getSex())) {
            tv_sex.setText(userModel.getSexNameById(userInfo.getSex()));
        }
        if (StringUtils.isNonEmpty(userInfo.getType())) {
            tv_role.setText(userModel.getRoleNameById(userInfo.getType()));
        }
        if (null != userInfo.getZhou_country()) {
            if (StringUtils.isNonEmpty(userInfo.getZhou_country().getCountry_name())) {
                tv_country.setText(userInfo.getZhou_country().getCountry_name());
            }
        }

        if (StringUtils.isNonEmpty(userInfo.getConstellation())) {
            tv_xingzuo.setText(userInfo.getConstellation_name());
        }
        // Joins province and city with a dash only when the city is not empty, for example
        // province "A" and city "B" give "A-B" and an empty city gives just "A"; the region row
        // and its divider are hidden when the result is empty.
        StringBuffer region = new StringBuffer();
        region.append(userInfo.getProvinceName());
        if (!TextUtils.isEmpty(userInfo.getCityName())) {
            region.append("-");
        }

        region.append(userInfo.getCityName());
        if (StringUtils.isNonEmpty(region.toString())) {

            tv_region.setText(region);
            tv_region.setVisibility(View.VISIBLE);
            view.findViewById(R.id.line_region).setVisibility(View.VISIBLE);
        } else {
            tv_region.setVisibility(View.GONE);
            view.findViewById(R.id.line_region).setVisibility(View.GONE);
        }

        if ("1".equals(userInfo.getVip())) {
            tv_approve_content.setText(userInfo.getApprove_content());
            ll_v_photo.setVisibility(View.VISIBLE);
        } else {
            ll_v_photo.setVisibility(View.GONE);
        }
        // Only member values "1" and "2" show the member icon.
        if (!"1".equals(userInfo.getMember()) && !"2".equals(userInfo.getMember())) {
            member.setVisibility(View.GONE);
        } else {
            member.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(userInfo.getMemberIconUrl(), member);
        }

        tv_dialog_moka_num.setText(userInfo.getNum());

        if ("1".equals(userInfo.getSign())) {
            iv_sign.setVisibility(View.VISIBLE);
        } else {
            iv_sign.setVisibility(View.GONE);
        }

        // Levels "1" through "9" pick the matching rank background; any other value leaves the
        // layout's own background.
        if ("1".equals(userInfo.getCurrLevel())) {
            ll_moka_rank.setBackgroundResource(R.drawable.rank1);
        } else if ("2".equals(userInfo.getCurrLevel())) {
            ll_moka_rank.setBackgroundResource(R.drawable.rank2);
        } else if ("3".equals(userInfo.getCurrLevel())) {
            ll_moka_rank.setBackgroundResource(R.drawable.rank3);
        } else if ("4".equals(userInfo.getCurrLevel())) {
            ll_moka_rank.setBackgroundResource(R.drawable.rank4);
        } else if ("5".equals(userInfo.getCurrLevel())) {
            ll_moka_rank.setBackgroundResource(R.drawable.rank5);
        } else if ("6".equals(userInfo.getCurrLevel())) {
            ll_moka_rank.setBackgroundResource(R.drawable.rank6);
        } else if ("7".equals(userInfo.getCurrLevel())) {
            ll_moka_rank.setBackgroundResource(R.drawable.rank7);
        } else if ("8".equals(userInfo.getCurrLevel())) {
            ll_moka_rank.setBackgroundResource(R.drawable.rank8);
        } else if ("9".equals(userInfo.getCurrLevel())) {
            ll_moka_rank.setBackgroundResource(R.drawable.rank9);
        }
        tv_moka_rank.setText("\u8eab\u4ef7:" + userInfo.getRank());

        userInfoDialog.setContentView(view);

        Window dialogWindow = userInfoDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = (int) (display.getWidth() * 0.85);
        dialogWindow.setAttributes(p);
        // For the logged-in user's own profile the bottom buttons are hidden, so none of the
        // follow, chat or remove tags below are set; getUid must not be null here.
        if (userInfo.getUid().equals(MoKaApplication.getInstance().getLoginUser().getId())) {
            view.findViewById(R.id.ll_buttom).setVisibility(View.GONE);
            view.findViewById(R.id.view_hor_line).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.tv_dialog_private_chat).setTag(R.id.uid_tag, userInfo.getUid());
            view.findViewById(R.id.tv_dialog_private_chat).setTag(R.id.uid_name, userInfo.getNickname());
            followButton.setTag(R.id.uid_tag, userInfo.getUid());

            // Any non-empty isfollow other than "0" counts as followed; the Boolean tag stored
            // here picks the presenter call made by dialogClickListener.
            if (!TextUtils.isEmpty(userInfo.getIsfollow()) && !"0".equals(userInfo.getIsfollow())) {
                followButton.setTag(true);
                followButton.setText("\u5df2\u5173\u6ce8");
            } else {
                followButton.setTag(false);
                followButton.setText("\u5173\u6ce8Ta");
            }
            view.findViewById(R.id.ll_buttom).setVisibility(View.VISIBLE);
            view.findViewById(R.id.view_hor_line).setVisibility(View.VISIBLE);
            if (isAnchor) {
                view.findViewById(R.id.tv_dialog_remove).setVisibility(View.VISIBLE);
                view.findViewById(R.id.line_3).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.line_3).setVisibility(View.GONE);
                view.findViewById(R.id.tv_dialog_remove).setVisibility(View.GONE);
            }
        }

        userInfoDialog.show();
    }

    /**
     * Opens the profile screen for the uid shown in the dialog.
     */
    void openProfile(UserInfo userInfo, View view) {

        Intent intent = ProfileIndexActivity.getIntentWithUid(this, userInfo.getUid());
        startActivity(intent);
    }

    /**
     * Handles the buttons of the profile dialog; private chat closes both the profile and user
     * list dialogs before continuing.
     */
    View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_dialog_private_chat:
                    userInfoDialog.dismiss();
                    if (userListDialog != null)
                        userListDialog.dismiss();
                    // This check reads the isAnchor field, not the value passed to
                    // showUserInfoDialog.
                    if (isAnchor) {
                        String hostId = MoKaApplication.getInstance().getLoginUser().getId();
                        String guestId = String.valueOf(v.getTag(R.id.uid_tag));
                        // The key joins the logged-in anchor's id and the guest's id, for example
                        // host "10" and guest "42" give "chat_10_42", the same form used for keys
                        // in messagesByUser.
                        String chatKey = "chat_" + hostId + "_" + guestId;
                        showPrivateChat(chatKey, (String) v.getTag(R.id.uid_name));
                    } else {
                        MokaDialogBuilder dlg = new MokaDialogBuilder(LiveBaseActivity.this)
                                .setMessage("\u5bf9\u4e0d\u8d77\uff0c\u53ea\u6709\u4e3b\u64ad\u624d\u80fd\u53d1\u8d77\u79c1\u804a")
                                .setNegativeButton("\u77e5\u9053\u4e86", null);
                        dlg.show();
                    }
                    break;
                case R.id.iv_dialog_close:
                    userInfoDialog.dismiss();
                    break;
                case R.id.tv_dialog_follow:
                    // A true tag calls presenter.unblockUser and a false tag calls
                    // presenter.blockUser; the tag comes from showUserInfoDialog's follow check.
                    if ((boolean) v.getTag()) {
                        presenter.unblockUser((String) v.getTag(R.id.uid_tag));
                    } else {
                        presenter.blockUser((String) v.getTag(R.id.uid_tag));
                    }
                    break;
                case R.id.tv_dialog_remove:
                    // Passes the uid stored as the remove button's plain tag to the subclass hook.
                    onRemoveUser((String) v.getTag());
                    break;
            }
        }
    };

    /**
     * Hook for removing a viewer; does nothing here.
     */
    protected void onRemoveUser(String uid) {
    }

    private LiveUserListAdapter userListAdapter;
    private TextView userListTitleView;

    /**
     * Creates the dialog, adapter and list only on the first call and reuses them afterwards, when
     * only the title count and the adapter's users are replaced.
     */
    protected void showUserListDialog(LiveUserListEntity userList) {
        if (userListDialog == null) {
            userListDialog = new Dialog(this, R.style.TransparentDialogStyle);
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.dialog_live_user_list, null);
            userListTitleView = (TextView) view.findViewById(R.id.tv_dialog_title);
            userListTitleView.setText("\u89c2\u4f17\uff08" + userList.getAll_count() + "\uff09");

            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rc_dialog_list);
            // Adds a 1 dp divider between rows.
            recyclerView.addItemDecoration(new ListDividerDecoration(LinearLayoutManager.VERTICAL).setDividerSize((int) (1 * MoKaApplication.screenDensity)).setColor(getResources().getColor(R.color.default_background)));
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            userListAdapter = new LiveUserListAdapter(this, userList.getUsers());
            userListAdapter.setOnUserClickListener(item -> onUserClick(item));
            recyclerView.setAdapter(userListAdapter);
            userListDialog.setContentView(view);
            Window dialogWindow = userListDialog.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            android.view.WindowManager.LayoutParams p = dialogWindow.getAttributes();
            p.width = (int) (display.getWidth() * 0.85);
            dialogWindow.setAttributes(p);
        } else {
            userListTitleView.setText("\u89c2\u4f17\uff08" + userList.getAll_count() + "\uff09");
            userListAdapter.setUsers(userList.getUsers());
        }
        userListDialog.show();
    }

    /**
     * Shows the loading indicator and asks the presenter for the clicked viewer's profile.
     */
    void onUserClick(LiveUserListEntity.UsersBean item) {
        showLoading();
        presenter.loadUserInfo(item.getUid());
    }

    /**
     * Shows the private chat list, creating the fragment once; the item listener is reattached on
     * every call and treats each list item as a chat key.
     */
    public void showChatList() {
        mPrvateChatFragmentView.setVisibility(View.VISIBLE);
        mNewMessageTips.setVisibility(View.GONE);
        if (null == chatFragment) {
            chatFragment = new LivePrivateChatFragment();
        }
        chatFragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String chatKey = (String) parent.getItemAtPosition(position);
                showPrivateChat(chatKey, (String) view.getTag(R.id.uid_name));
            }
        });
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // When the list was already added, any shown message fragment is hidden first, so only one
        // of the two fragments is visible in the container.
        if (chatFragment.isAdded()) {
            if (null != chatMessageFragment && chatMessageFragment.isAdded())
                transaction.hide(chatMessageFragment);
            transaction.show(chatFragment);

        } else {
            transaction.add(R.id.fl_chat_fragment, chatFragment);
        }
        transaction.commit();
    }

    /**
     * Opens the conversation for chatKey in the shared container, creating the message fragment
     * once and hiding the chat list if it is added.
     */
    protected void showPrivateChat(String chatKey, String nickname) {
        mPrvateChatFragmentView.setVisibility(View.VISIBLE);
        if (chatMessageFragment == null) {
            chatMessageFragment = new LivePrivateChatMessageFragment();
            chatMessageFragment.setSendListener(privateSendListener);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (chatFragment != null && chatFragment.isAdded()) {
            transaction.hide(chatFragment);
        }
        if (!chatMessageFragment.isAdded()) {
            transaction.add(R.id.fl_chat_fragment, chatMessageFragment);
        } else {
            transaction.show(chatMessageFragment);
        }
        // messagesByUser.get returns null when no message has been stored under this key yet, and
        // that null is what the fragment receives.
        chatMessageFragment.updateMessages(messagesByUser.get(chatKey), chatKey);
        chatMessageFragment.setChatTitle(nickname);
        transaction.commit();
    }

    @Override
    public void showLiveUsers(LiveUserListEntity userList) {
        showUserListDialog(userList);
    }

    @Override
    public void showLiveMessage(LiveMessage message) {
        messages.add(0, message);
        if (isAnchor && getSupportFragmentManager().getFragments() != null
                && getSupportFragmentManager().getFragments().size() > 0) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment != null && fragment.getTag() != null && fragment.getTag().equals("tag_receive_fragment")) {
                    ((LiveRewardReceiveFragment) fragment).refresh();
                }
            }
        }
        mGiftLayout.showGift(message);
    }

    /**
     * The negative button just closes the dialog; only the positive one ends anything.
     */
    protected void showEndConfirmDialog() {
        new MokaDialogBuilder(this).setMessage("\u786e\u5b9a\u7ed3\u675f\u672c\u6b21\u89c6\u9891?")
                .setNegativeButton("\u5728\u73a9\u4e00\u4f1a", null)
                .setPositiveButton("\u786e\u5b9a\u7ed3\u675f", view -> onEndConfirmed())
                .show();
    }

    private void onEndConfirmed() {
        // A private room ends only the private video through the presenter, any other room ends
        // the whole live stream.
        if (isPrivateRoom) {
            presenter.endPrivateVideo();
        } else {
            presenter.endLive();
        }
    }

    /**
     * Switches the screen into private video mode, then shows a waiting dialog that an Rx timer
     * dismisses after five seconds on the main thread; the subscription is kept in the inherited
     * subscriptions collection.
     */
    public void onPrivateVideoStarted() {
        mPrivateStatusView.setText("\u79c1\u5bc6\u89c6\u9891\u4e2d,\u70b9\u51fb\u53ef\u7ed3\u675f");
        mPrivateStatusView.setVisibility(View.VISIBLE);
        inPrivateVideo = true;
        if (pendingDialog != null && pendingDialog.isShowing()) {
            pendingDialog.dismiss();
        }
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_private_video_wait);
        dialog.show();
        // the waiting dialog closes itself after five seconds
        subscriptions.add(Observable.timer(5L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(time -> dismissOnTimer(dialog, time)));
    }

    /**
     * The timer value is ignored; the method only dismisses the dialog.
     */
    static void dismissOnTimer(Dialog dialog, Long time) {
        dialog.dismiss();
    }

    @Override
    public void showLiveTags(List<String> uids) {

        runOnUiThread(() -> handlePrivateVideoMembers(uids));
    }

    // A viewer who is not part of the private video is told the anchor is busy and leaves the room.
    void handlePrivateVideoMembers(List<String> uids) {
        // Anchors always enter private video mode; a viewer enters it only when the logged-in
        // user's id is in uids, and otherwise sees a notice that closes the room after two seconds
        // or when its button is pressed.
        if (!isAnchor) {
            for (String uid : uids) {
                if (uid.equals(MoKaApplication.getInstance().getLoginUser().getId())) {
                    onPrivateVideoStarted();
                    return;
                }
            }
            MokaDialogBuilder dialog = new MokaDialogBuilder(this)
                    .setMessage("\u5bf9\u4e0d\u8d77\uff0c\u8be5\u4e3b\u64ad\u6b63\u4e0e\u4ed6\u4eba\u8fdb\u884c\u4e00\u5bf9\u4e00\u89c6\u9891")
                    .setPositiveButton("\u53bb\u770b\u770b\u5176\u4ed6\u4e3b\u64ad\u5427", view -> onLeaveRoom());
            dialog.show();
            subscriptions.add(Observable.timer(2L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(time -> dismissAndFinish(dialog, time)));
            return;
        }
        onPrivateVideoStarted();
    }

    /**
     * Leaving the room simply finishes this activity.
     */
    private void onLeaveRoom() {
        finish();
    }

    /**
     * Finishes the activity even if the notice was already closed by the user.
     */
    void dismissAndFinish(MokaDialogBuilder dialog, Long time) {
        if (dialog.isShowing()) dialog.dismiss();
        finish();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void showNotice(String notice) {
        mTvSeeNumberView.setText(notice);
    }


    /**
     * Receives the chat key of each new private message after it has been stored in
     * messagesByUser.
     */
    public interface ChatListener {
        void onNewMessage(String chatKey);
    }


    @Override
    public void showServiceCreated(ServiceCreateResponse response, float price) {
        startActivityForResult(OrderPayConfirmActivity.newIntent(this, response, price, getResources().getString(R.string.convenant_confiure)), 5);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 5 shows a toast; cancellations and other requests
        // show nothing.
        if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            Toast.makeText(this, "\u652f\u4ed8\u6210\u529f", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        showUserInfoDialog(userInfo, isAnchor);
    }

    @Override
    public void onShare() {
        shareEnabled = true;
    }

    /**
     * Turns the speakerphone on only if it is off and always sets communication mode; any
     * exception is printed and swallowed, so the caller never sees a failure.
     */
    protected void enableSpeakerMode() {
        try {
            if (!audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(true);

            }
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLiveMessageWithTag(LiveMessage message, String tag) {
        if (!message.getUid().equals(MoKaApplication.getInstance().getLoginUser().getId())) {
            mNewMessageTips.setVisibility(View.VISIBLE);
        } else {
            mNewMessageTips.setVisibility(View.GONE);
        }

        if (messagesByUser.containsKey(tag)) {
            messagesByUser.get(tag).add(message);
        } else {
            List<LiveMessage> messageList = new ArrayList<>();
            messageList.add(message);
            messagesByUser.put(tag, messageList);
        }

        // Listeners run after storage and in registration order, so each one can read the updated
        // list for the tag.
        for (ChatListener listener : chatListeners) {
            listener.onNewMessage(tag);
        }
    }

    @Override
    public void showTitle(String title) {
        // Appends a fixed suffix to the given text before showing it in the coin count view.
        mAnchorCoinView.setText(new StringBuilder(title).append("\u91d1\u5e01"));
    }

    void setTitleText(String title) {
        mTitleView.setText(title);
    }

    @Override
    public void showCover(String url) {
        runOnUiThread(() -> setTitleText(url));
    }
}
