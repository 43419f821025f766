/*
 * Plays a live stream for a viewer and runs the viewer side of the room: chat, follow state,
 * rewards, album sets, kick-outs and one-to-one private video requests. onCreate reads the intent
 * extras, asks the presenter for the live info and sets up the texture video view, and the
 * presenter then calls back into the view methods here; showLiveEntry starts playback once a
 * stream URL is known. Playback errors that look transient go through handlePlayError, which asks
 * the presenter for the live status. The onLiveClosed and onCloseLiveFailed callbacks drive a
 * delayed reconnect through reconnectHandler, limited by waitTimeoutCount against
 * maxReconnectCount. Delayed exits and retries are Rx timers kept in rxManager, and queued
 * reconnect messages are cleared in onDestroy.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.adapter.LiveMessageAdapter;
import com.melnetro.app.modelcard.adapter.LiveSetAdapter;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.fragment.LiveViewerRewardFragment;
import com.melnetro.app.modelcard.inject.component.ActivityInjector;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.AlbumDetail;
import com.melnetro.app.modelcard.model.entity.LiveEntry;
import com.melnetro.app.modelcard.model.entity.LiveMessage;
import com.melnetro.app.modelcard.model.entity.RXEntity;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.model.entity.UserInfo;
import com.melnetro.app.modelcard.presenter.LivePlaySource;
import com.melnetro.app.modelcard.view.LiveRoomView2;
import com.melnetro.app.modelcard.util.ActivityStack;
import com.melnetro.app.modelcard.util.CommonUtils;
import com.melnetro.app.modelcard.util.Logger;
import com.melnetro.app.modelcard.util.RxEventBus;
import com.melnetro.app.modelcard.util.StringUtils;
import com.melnetro.app.modelcard.widget.MediaController;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Viewer activity for a live room; it is also the listener that the reward fragment reports sent
 * gifts to, through onRewardSend.
 */
public class LivePlayActivity extends LiveBaseActivity<LivePlaySource> implements LiveRoomView2, LiveViewerRewardFragment.RewardSendListener {

    @BindView(R.id.drl_hideView)
    View mHideView;
    @BindView(R.id.video_view)
    PLVideoTextureView mVideoView;
    @BindView(R.id.LoadingView)
    View mLoadingView;
    @BindView(R.id.tv_create_private_video)
    TextView mCreatePrivateVideoView;

    /**
     * Upper bound for waitTimeoutCount; reaching it in handlePlayError or onCloseLiveFailed ends
     * the activity with the end-of-live toast.
     */
    private static int maxReconnectCount = 3;

    /**
     * Minimum horizontal fling distance, a quarter of the screen width, for example 270 px on a
     * 1080 px wide screen; being static, it is computed once from screenWidth when the class is
     * initialized.
     */
    private static int swipeThreshold = MoKaApplication.screenWidth >> 2;
    private GestureDetector gestureDetector;

    private LiveMessageAdapter chatAdapter;
    private LiveSetAdapter setAdapter;

    private int pageState = 1;
    /**
     * Counts failed status checks reported through onCloseLiveFailed; onLiveClosed resets it to
     * zero.
     */
    private int waitTimeoutCount;
    /**
     * giftId and giftName are set by onRewardSend and read by onRewardSuccess, so the reward chat
     * message describes the last gift sent.
     */
    private String giftId;
    private String giftName;

    /**
     * Logged-in user read once in readIntentExtras; its id is sent with joinRoom and compared with
     * the operator id in showLiveInfo, so it must be non-null.
     */
    private User currentUser;

    /**
     * Room id to play: it starts from the intent extra and is replaced by showError, and
     * reconnectHandler compares it with liveEntry's id to choose between restarting the same
     * stream and loading new live info.
     */
    private String liveId;
    private LiveEntry liveEntry;
    private Toast toast = null;
    /**
     * Reset to zero by showLiveEntry and onLiveClosed, and raised on each retryable error in
     * handlePlayError.
     */
    private int reconnectCount;
    private boolean isWaitingHost;
    private Fragment rewardFragment;
    private MediaController mediaController;
    private boolean isLiveClosed, isLiveLoading;

    /**
     * Chat history backing chatAdapter; appendLiveMessage trims it so it never holds more than 59
     * entries, inside the initial capacity of 60.
     */
    public List<LiveMessage> messages = new ArrayList<>(60);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for hidePrivateChatPanel, which uses it to hide the soft keyboard of the private
        // chat fragment.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Order matters here: readIntentExtras sets isPrivateRoom before initPlayer calls
        // applyRoomLayout, which hides the more menu for private rooms.
        readIntentExtras();
        initPlayer();
        initData();
    }

    private void initData() {
        presenter.scheduleRewardCoins();
    }

    private void readIntentExtras() {
        liveId = getIntent().getStringExtra("extra_live_id");
        // True only for intents built by createPrivateIntent; createIntent leaves the extra out,
        // so the default false applies.
        isPrivateRoom = getIntent().getBooleanExtra("EXTRA_PRIVATE_VIDEO_PHONE", false);

        currentUser = MoKaApplication.getInstance().getLoginUser();

        isLiveLoading = false;
        // Requests the room's live info; showLiveEntry is the view callback that receives a
        // LiveEntry and starts playback from it.
        presenter.loadLiveInfo(liveId);
    }

    private void initPlayer() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The player shows mLoadingView on its own while buffering; it is also made visible now so
        // it covers the first connection.
        mVideoView.setBufferingIndicator(mLoadingView);
        mLoadingView.setVisibility(View.VISIBLE);
        // Options for a low-latency live stream: a 4000 ms network timeout, a 5000 ms limit for
        // getting a frame, and start-on-prepared so playback begins as soon as the stream is
        // prepared.
        AVOptions options = new AVOptions();
        options.setInteger("timeout", 4000);
        options.setInteger("get-av-frame-timeout", 5000);
        options.setInteger("live-streaming", 1);
        options.setInteger("delay-optimization", 1);
        options.setInteger("mediacodec", 0);
        options.setInteger("start-on-prepared", 1);

        mVideoView.setAVOptions(options);

        mediaController = new MediaController(this);
        mVideoView.setMediaController(mediaController);
        mVideoView.setDisplayAspectRatio(2);
        // The end of the stream finishes the activity, and errors go to errorListener, which
        // either retries or finishes.
        mVideoView.setOnCompletionListener(completionListener);
        mVideoView.setOnErrorListener(errorListener);

        chatAdapter = new LiveMessageAdapter(messages, this);
        chatAdapter.setMessageClickListener(AdapterStringListener.create(presenter));

        mChatListView.setAdapter(chatAdapter);

        // Only onFling acts; the other callbacks return false or do nothing, so taps and scrolls
        // are left to the views.
        gestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Compares the fling's start and end x positions. Example with a threshold of 270:
                // start 900, end 500 gives 400 > 270, a left swipe that slides mHideView in from
                // the right edge; a right swipe by more than the threshold slides it out, and
                // shorter flings change nothing.
                if (e1.getX() - e2.getX() > swipeThreshold) {
                    //left
                    if (mHideView.getVisibility() != View.VISIBLE) {
                        Animation a = new TranslateAnimation(MoKaApplication.screenWidth, 0, 0, 0);
                        a.setDuration(300);
                        a.setRepeatCount(0);
                        // Fill-after keeps the view at the animation's end position once the 300
                        // ms slide is over; the visibility checks around it skip the slide when
                        // the view is already in the target state.
                        a.setFillAfter(true);
                        mHideView.startAnimation(a);
                        mHideView.setVisibility(View.VISIBLE);
                    }

                } else if (e2.getX() - e1.getX() > swipeThreshold) {
                    //right
                    if (mHideView.getVisibility() != View.GONE) {
                        Animation a = new TranslateAnimation(0, MoKaApplication.screenWidth, 0, 0);
                        a.setDuration(300);
                        a.setRepeatCount(0);
                        a.setFillAfter(true);
                        mHideView.startAnimation(a);
                        mHideView.setVisibility(View.GONE);
                    }
                }
                // The fling is always reported as consumed, whether or not it crossed the
                // threshold.
                return true;
            }
        });
        // Being long-clickable makes the root view accept the down event, so the later move and up
        // events of the gesture reach this listener and the detector sees whole flings; returning
        // false leaves the view's normal click handling in place.
        mContextView.setLongClickable(true);
        mContextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });

        applyRoomLayout();
    }

    @Override
    public void showLiveEntry(LiveEntry entry) {
        // A fresh entry clears the retry counter, so later errors count from zero.
        reconnectCount = 0;
        liveEntry = entry;
        // Without an ORIGIN URL the stream cannot be played by this viewer: a toast and a
        // non-cancelable dialog are shown, and a 2 second timer on the main thread finishes the
        // activity even if the button is never pressed.
        if (liveEntry.getUrls() == null || !StringUtils.isNonEmpty(liveEntry.getUrls().getORIGIN())) {
            Toast.makeText(LivePlayActivity.this, "私密直播", Toast.LENGTH_SHORT).show();
            new MokaDialogBuilder(LivePlayActivity.this).setMessage("对不起\r\n该主播正在与他们进行一对一视频").setPositiveButton("去看看其他主播吧", this::exitLive).setCancelable(false).show();
            rxManager.add(Observable.timer(2L, TimeUnit.SECONDS).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onExitTick));
            return;
        }


        // is_private must be non-null; the value "1" marks a room already in private video, which
        // sets inPrivateVideo and starts the presenter's private flow.
        if (liveEntry.getIs_private().equals("1")) {
            inPrivateVideo = true;
            presenter.startPrivate();
        } else {
            inPrivateVideo = false;
        }

        presenter.loadAnchorInfo(liveEntry.getAuthor().getId());

        ImageLoader.getInstance()
                .displayImage(liveEntry.getAuthor().getHead_pic(), mAnchorHeadView, GlobalModel.getInst().mDefaultCircleDisplayOptions);
        mAnchorNameView.setText(liveEntry.getAuthor().getNickname());

        // Joins the chat room with the live id, the anchor's id and the current user's id.
        presenter.joinRoom(liveEntry.getId(), liveEntry.getAuthor().getId(), currentUser.getId());

        if (!inPrivateVideo) {
            mTitleView.setText(entry.getZhibo_title());
        } else {
            mTitleView.setText("私密视频中");
            mVideoView.start();
            mCreatePrivateVideoView.setText("正在进行私密视频");
        }
        presenter.loadRewardCoins();
        // Sets the ORIGIN URL, already checked non-empty above, as the video path and starts it.
        startPlayback();
    }

    void exitLive() {
        finish();
    }

    private void onExitTick(Long aLong) {
        finish();
    }

    private void startPlayback() {
        mVideoView.setVideoPath(liveEntry.getUrls().getORIGIN());
        mVideoView.start();
    }

    /**
     * Maps player error codes to retry or exit: the codes logged as connection timeout, stream
     * disconnect, no network and prepare timeout, plus -2002, go to handlePlayError; every other
     * code, unknown ones included, finishes the activity.
     */
    private PLMediaPlayer.OnErrorListener errorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer mp, int state) {
            boolean shouldRetry = false;
            switch (state) {
                case -875574520:
                    Logger.debug("404 resource not found !");
                    break;
                case -111:
                    Logger.debug("Connection refused !");
                    break;
                case -110:
                    Logger.debug("Connection timeout !");
                    shouldRetry = true;
                    break;
                case -11:
                    Logger.debug("Stream disconnected   ");
                    shouldRetry = true;
                    break;
                case -5:
                    Logger.debug("没有网络 !");
                    shouldRetry = true;
                    break;
                case -825242872:
                    Logger.debug("Unauthorized Error !");
                    break;
                case -2001:
                    Logger.debug("\"Prepare timeout !\"");
                    shouldRetry = true;
                    break;
                case -2002:
                    shouldRetry = true;
                    break;
                case -2:
                    Logger.debug("Invalid URL !");
                    break;
                default:
                    break;
            }
            Logger.debug("状态码  " + state);
            if (shouldRetry) {
                handlePlayError();
            } else {
                finish();
            }
            // Returning true tells the player that the error was handled here.
            return true;
        }
    };

    private PLMediaPlayer.OnCompletionListener completionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer mp) {
            finish();
        }
    };

    @Override
    protected void injectComponent(ActivityInjector injector) {
        injector.inject(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_pl_video_texture;
    }

    /**
     * Runs on the UI thread so it can be called from any thread, and cancels the previous toast so
     * quick repeated messages replace each other instead of queueing.
     */
    private void showToast(final String tip) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();//取消上一次的提示
                }
                toast = Toast.makeText(LivePlayActivity.this, tip, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    /**
     * Each retryable error raises reconnectCount; if waitTimeoutCount has already reached
     * maxReconnectCount the activity finishes, otherwise the presenter checks the status of
     * liveId. Because reconnectCount is at least 1 after the increment, the status check runs
     * whenever the limit has not been reached.
     */
    private void handlePlayError() {
        if (isLiveClosed) {
            Toast.makeText(MoKaApplication.getInstance(), "直播结束~", Toast.LENGTH_SHORT).show();
            finish();
        }
        reconnectCount++;
        if (waitTimeoutCount >= maxReconnectCount) {
            Toast.makeText(MoKaApplication.getInstance(), "直播结束~", Toast.LENGTH_SHORT).show();
            finish();
        } else if (reconnectCount >= 1) {
            presenter.checkLiveStatus(liveId);
        }
    }

    /**
     * Clearing pending messages before posting keeps at most one reconnect queued, so calls made
     * within 500 ms of each other collapse into a single attempt.
     */
    private void scheduleReconnect() {
        showToast("正在重连...");
        mLoadingView.setVisibility(View.VISIBLE);
        reconnectHandler.removeCallbacksAndMessages(null);
        reconnectHandler.sendMessageDelayed(reconnectHandler.obtainMessage(1), 500);
    }

    /**
     * Bound to the main looper, so it may touch views; only messages with what 1 are handled.
     */
    protected Handler reconnectHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Logger.debug("接收到重连……");
                // With no network it shows a toast and goes back through handlePlayError, so the
                // failed attempt counts against the same limits.
                if (!CommonUtils.isNetWorkConnected(LivePlayActivity.this)) {
                    showToast("网络不太顺畅");
                    handlePlayError();
                } else if (StringUtils.isNonEmpty(liveEntry.getUrls().getORIGIN())) {
                    // liveId differs from liveEntry's id after showError replaced it; in that case
                    // the new room's info is loaded instead of replaying the old URL.
                    if (liveId.equals(liveEntry.getId())) {
                        Logger.debug("reconnect ing~~~~~~~");
                        mVideoView.setVideoPath(liveEntry.getUrls().getORIGIN());
                        mVideoView.start();
                    } else {
                        presenter.loadLiveInfo(liveId);
                    }
                } else {
                    handlePlayError();
                }
            }
        }
    };


    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses while the activity is in the background and starts again in onResume.
        mVideoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        toast = null;
        // Removing queued reconnect messages stops the handler from restarting the player after
        // the activity is destroyed; stopPlayback then releases the stream.
        reconnectHandler.removeCallbacksAndMessages(null);
        mVideoView.pause();
        mVideoView.stopPlayback();
    }

    public static Intent createIntent(Context context, String liveId) {
        Intent intent = new Intent(context, LivePlayActivity.class);
        intent.putExtra("extra_live_id", liveId);

        return intent;
    }


    public static Intent createPrivateIntent(Context context, String liveId, boolean isLivePhone) {
        Intent intent = createIntent(context, liveId);
        // The private-room extra is set to true for every intent built here, and readIntentExtras
        // reads it into isPrivateRoom.
        intent.putExtra("EXTRA_PRIVATE_VIDEO_PHONE", true);

        return intent;
    }

    @Override
    public void appendLiveMessage(LiveMessage liveMessage) {
        // Worked case: with 59 messages the oldest 15 are removed before adding, so the list goes
        // 59 → 44 → 45, and removal happens in blocks rather than on every message.
        if (messages.size() >= 59) {
            //消息达到59条时，清理最早的15条
            for (int i = 0; i < 15; i++) {
                messages.remove(0);
            }
        }
        messages.add(liveMessage);
        // Passes the whole list to the adapter, then scrolls to the last row so the newest message
        // is in view.
        chatAdapter.updateMessages(messages);
        mChatListView.smoothScrollToPosition(mChatListView.getCount() - 1);
    }

    @Override
    public void showPrice(String phone) {
        // When the follow change concerns the anchor, anchor info is reloaded so the shown status
        // is refreshed.
        if (phone.equals(liveEntry.getAuthor().getId())) {
            /**
             * 更新状态
             */
            presenter.loadAnchorInfo(liveEntry.getAuthor().getId());
        }
        // The button's tag records the follow state: true with the followed label here, false with
        // the follow label in showStatus.
        if (followButton != null && followButton.getVisibility() == View.VISIBLE) {
            followButton.setText("已关注");
            followButton.setTag(true);
        }
    }

    @Override
    public void showStatus(String phone) {
        // Mirrors showPrice, reloading anchor info when the change concerns the anchor.
        if (phone.equals(liveEntry.getAuthor().getId())) {
            /**
             * 更新状态
             */
            presenter.loadAnchorInfo(liveEntry.getAuthor().getId());
        }

        if (followButton != null && followButton.getVisibility() == View.VISIBLE) {
            followButton.setText("关注Ta");
            followButton.setTag(false);
        }
    }

    @Override
    public void showLiveInfo(String operatorId, String callerMessage, String calledMessage) {
        // Leaves private-video mode and resets the request label; the dialog text depends on
        // whether the current user ended it, both buttons finish the activity, and a 3 second
        // timer finishes it even without a tap, first posting the phone dialog event in private
        // rooms.
        inPrivateVideo = false;
        mPrivateStatusView.setText("申请一对一视频");

        if (operatorId.equals(currentUser.getId())) {
            new MokaDialogBuilder(this)
                    .setMessage("私密视频已结束")
                    .setCancelable(false)
                    .setPositiveButton("退出直播间", () -> onHostLeft(callerMessage)).show();
        } else {

            new MokaDialogBuilder(this)
                    .setMessage("对方已结束私密视频")
                    .setCancelable(false)
                    .setPositiveButton("退出直播间", () -> onHostEnded(callerMessage)).show();
        }
        rxManager.add(Observable.timer(3L, TimeUnit.SECONDS).subscribe(aLong -> finishWithPhoneDialog(callerMessage, aLong)));
    }

    /**
     * onHostLeft, onHostEnded and finishWithPhoneDialog act the same: in private rooms they post
     * the phone dialog event, then finish.
     */
    void onHostLeft(String message) {
        if (isPrivateRoom) {
            showPrivatePhoneDialog(message);
        }

        finish();
    }

    void onHostEnded(String message) {
        if (isPrivateRoom) {
            showPrivatePhoneDialog(message);
        }

        finish();
    }

    void finishWithPhoneDialog(String message, Long aLong) {
        if (isPrivateRoom) {
            showPrivatePhoneDialog(message);
        }

        finish();
    }

    /**
     * Removes this activity from ActivityStack first, then posts an RXEntity carrying the action
     * name, data type "1" and the message on RxEventBus, so a subscriber elsewhere can react after
     * this screen closes.
     */
    private void showPrivatePhoneDialog(String message) {
        RXEntity rxEntity = new RXEntity();
        rxEntity.setDoAction("private_phone_show_dialog");
        rxEntity.setRxDataType("1");
        rxEntity.setVlaue(message);

        ActivityStack.getInstance().removeActivity(this);
        RxEventBus.getInstance().post(rxEntity);
    }

    /**
     * Butter Knife routes these view ids to onClick; super.onClick runs first so the base class
     * handles its own views, and the switch adds the viewer-specific ones.
     */
    @OnClick({2131690064, 2131691183, 2131691196, 2131690063, 2131690057, 2131690061, 2131689887, 2131690065,
            2131690050, 2131691210, 2131690056, 2131691188, 2131691189, 2131691190, 2131691191})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.tv_create_private_video:
                // A new request is only sent while no private video is running.
                if (!inPrivateVideo) {
                    //申请私密视频
                    presenter.requestPrivateVideo();
                }
                break;
            case R.id.iv_price_chat:
                mNewMessageTips.setVisibility(View.GONE);
                // With no private messages from the anchor, a dialog explains that only the anchor
                // can start a whisper and offers the reward panel; otherwise the private chat
                // opens with a key built from the anchor id twice, for example id "42" gives
                // "chat_42_42".
                if (messagesByUser.size() == 0) {
                    new MokaDialogBuilder(this).setMessage("只有主播能主动发起悄悄话，\n你可以通过打赏请求主播私聊").setNegativeButton("取消", null).setPositiveButton("去打赏", this::openRewardPanel).show();
                } else {
                    showPrivateChat("chat_" + liveEntry.getAuthor().getId() + "_" + liveEntry.getAuthor().getId(), liveEntry.getAuthor().getNickname());
                }
                break;
            case R.id.content_rootview:
                // A tap on the root view sends a heartbeat and closes open overlays.
                presenter.sendHeartBeat();
                dismissOverlays();
                break;
            case R.id.tv_send:
                // Emptiness is checked on the trimmed text, which is what gets sent.
                if (StringUtils.isNonEmpty(mChatEd.getText().toString().trim())) {
                    presenter.sendMessage(mChatEd.getText().toString().trim(), "1");
                    mChatEd.setText("");
                }
                break;
            case R.id.iv_more_menu:
                showShareView();
                break;
            case R.id.rl_anchor_info:
                // The anchor info dialog is only available once onUserInfoLoaded has set userInfo.
                if (null != userInfo)
                    showUserInfoDialog(userInfo, false);
                break;
        }
    }

    void openRewardPanel() {
        mRewardFragmentView.setVisibility(View.VISIBLE);
        showRewardFragment();
    }


    @Override
    protected String getShareUid() {
        // The share uid and image come from userInfo, so sharing relies on onUserInfoLoaded having
        // run.
        return userInfo.getUid();
    }

    @Override
    protected String getShareImageUrl() {
        return userInfo.getHead_pic();
    }

    @Override
    protected String getShareTitle() {
        // Fills placeholders: a share_title of "{%nickname%} live: {%zhibo_title%}" with nickname
        // "Ann" and title "Hi" gives "Ann live: Hi"; each replace covers every occurrence.
        return liveEntry.getShare_title().replace("{%nickname%}", liveEntry.getAuthor().getNickname()).replace("{%zhibo_title%}", liveEntry.getZhibo_title());
    }

    @Override
    protected String getShareDescription() {
        return liveEntry.getShare_description().replace("{%nickname%}", liveEntry.getAuthor().getNickname()).replace("{%zhibo_title%}", liveEntry.getZhibo_title());
    }

    @Override
    protected void showRewardFragment() {
        // The fragment is created once with this activity as its listener and later calls refresh
        // its user info; it is added to fl_reward_fragment the first time and only shown after
        // that, so the same instance keeps its state.
        if (rewardFragment == null) {
            rewardFragment = new LiveViewerRewardFragment().setRewardSendListener(this);
        } else {
            ((LiveViewerRewardFragment) rewardFragment).loadUserInfo();
        }

        if (!rewardFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_reward_fragment, rewardFragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().show(rewardFragment).commit();
        }
    }

    private void showPrivateRequestDialog(String message) {
        // The confirm button calls stopPrivateVideo, which asks the presenter to confirm the
        // private video.
        new MokaDialogBuilder(this).setTitle("确定发起一对一视频").setMessage(message).setNegativeButton("取消", null).setPositiveButton("确定", this::stopPrivateVideo).show();
    }

    void stopPrivateVideo() {
        presenter.confirmPrivateVideo();
    }

    @Override
    protected void showStopDialog() {
        // During a private video, leaving asks for confirmation first; otherwise the activity
        // closes at once.
        if (inPrivateVideo)
            showEndConfirmDialog();
        else
            finish();
    }

    @Override
    public void onFollow() {
        // Runs when the anchor rejects the request: closes the waiting dialog from
        // onEnterLiveSuccess, resets the label and offers a retry through requestPrivateVideo.
        if (pendingDialog != null && pendingDialog.isShowing()) {
            pendingDialog.dismiss();
        }
        mPrivateStatusView.setText("请求一对一私密视频");
        new MokaDialogBuilder(this).setMessage("对不起，主播拒绝了您的视频请求").setNegativeButton("算了吧", null).setPositiveButton("再试一次", this::requestPrivateVideo)
                .show();
    }

    void requestPrivateVideo() {
        presenter.requestPrivateVideo();
    }

    @Override
    public void onBack() {
    }

    @Override
    public void onUserInfoLoaded(UserInfo userInfo) {
        this.userInfo = userInfo;
        // The set adapter is built only on the first load, and later loads just replace userInfo;
        // showAlbums relies on this adapter existing, and the album request is sent right after it
        // is created.
        if (setAdapter == null) {
            setAdapter = new LiveSetAdapter(albumDetails, this, false, this.userInfo.getUid());
            setAdapter.setItemListener(this::showSetDialog);
            mSetListView.setAdapter(setAdapter);
            //加载套图
            presenter.loadAlbumDetails(liveEntry.getId());
        }
    }

    @Override
    public void onKickedOut() {
        showConnectErrorDialog();
    }

    private void showConnectErrorDialog() {
        // Posts to the UI thread so the dialog is built there whichever thread delivered the
        // callback.
        runOnUiThread(this::showKickedDialog);
    }

    void showKickedDialog() {
        new MokaDialogBuilder(this).setCancelable(false).setMessage("对不起，您被主播踢出房间")
                .setPositiveButton("确定", this::onKickedExit).show();
        // The 3 second timer finishes the activity even if the dialog button is never pressed.
        rxManager.add(Observable.timer(3L, TimeUnit.SECONDS).subscribe(this::onTimeoutExit));
    }

    void onKickedExit() {
        finish();
    }

    private void onTimeoutExit(Long aLong) {
        finish();
    }

    @Override
    public void onAllKickedOut() {
        showConnectErrorDialog();
    }

    @Override
    public void onRewardSuccess() {
        // Uses giftId and giftName stored by onRewardSend, so it depends on that call having come
        // first.
        presenter.sendRewardMessage("送了" + giftId + "金币", giftId, giftName);
    }

    @Override
    public void onEnterLiveSuccess() {
        // One waiting dialog is built and reused for later requests; onFollow dismisses it.
        if (pendingDialog == null) {
            pendingDialog = new MokaDialogBuilder(this).setMessage("您已向主播发起了一对一私密，等待对方回复中...请稍后...");

        }
        mPrivateStatusView.setText("等待主播确认中……");
        pendingDialog.show();
    }

    @Override
    public void onEnterLiveDenied() {
        new MokaDialogBuilder(this).setMessage("对不起，您剩余的金币不足，不能使用一对一视频功能。\n请充值后再来使用")
                .setNegativeButton("取消", null).setPositiveButton("去充值", this::openGoldRecharge).show();
    }

    /**
     * Opens the recharge screen with the logged-in user's current gold coins.
     */
    void openGoldRecharge() {
        /**
         * 充值
         */
        startActivity(GoldRechangeActivity.newIntent(this, "金币充值", MoKaApplication.getInstance()
                .getLoginUser()
                .getGoldCoin()));
    }

    @Override
    public void onCloseLiveFailed() {
        // Each failed status check counts toward maxReconnectCount: with a limit of 3, the first
        // two failures wait 2 seconds on the main thread and schedule a reconnect, and the third
        // shows the end toast and finishes.
        ++waitTimeoutCount;
        if (waitTimeoutCount >= maxReconnectCount) {
            Toast.makeText(MoKaApplication.getInstance(), "直播结束~", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            rxManager.add(Observable.timer(2L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onReconnectTick));
        }
    }

    private void onReconnectTick(Long aLong) {
        scheduleReconnect();
    }

    @Override
    public void onLiveClosed() {
        // Clears both counters so this reconnect starts a fresh series of attempts.
        reconnectCount = 0;
        waitTimeoutCount = 0;
        scheduleReconnect();
    }

    @Override
    public void onRewardSend(String id, String remainGold) {
        // Sends the reward at once, keeps the id and the second argument for onRewardSuccess, then
        // closes the reward panel and restores the bottom bar.
        presenter.sendReward(id);
        giftId = id;
        giftName = remainGold;
        mRewardFragmentView.setVisibility(View.GONE);
        mBottomView.setVisibility(View.VISIBLE);
    }

    public void hidePrivateChatPanel() {
        // Acts only while the panel is visible: it hides the chat fragment and its soft keyboard,
        // then the container.
        if (mPrvateChatFragmentView.getVisibility() == View.VISIBLE) {
            if (chatMessageFragment != null && !chatMessageFragment.isHidden()) {
                getSupportFragmentManager().beginTransaction().hide(chatMessageFragment).commit();
                if (chatMessageFragment != null && chatMessageFragment.mEdContent != null) {
                    inputMethodManager.hideSoftInputFromWindow(chatMessageFragment.mEdContent.getWindowToken(),
                            0);
                }
            }
            mPrvateChatFragmentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String value) {
        // Pauses, switches liveId to the given value and leaves the room; after 6 seconds on the
        // main thread the value's live info is loaded so showLiveEntry can join it, and because
        // liveId now differs from liveEntry's id, a queued reconnect loads info instead of
        // replaying the old URL.
        mVideoView.pause();
        liveId = value;
        presenter.leaveRoom();
        isWaitingHost = true;
        rxManager.add(Observable.timer(6L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> retryJoin(value, aLong)));
    }

    private void retryJoin(String value, Long aLong) {
        presenter.loadLiveInfo(value);
    }

    @Override
    public void showAlbums(List<AlbumDetail> albums) {
        // Needs setAdapter, which onUserInfoLoaded creates.
        this.albumDetails = albums;
        setAdapter.setAlbums(albums);
    }

    @Override
    public void onPrivateEnabled(String message) {
        // The message from the presenter is shown in the confirmation dialog for starting the
        // one-to-one video.
        showPrivateRequestDialog(message);
    }

    @Override
    public void onPrivateDisabled(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void applyRoomLayout() {
        // The base layout is applied first, then private rooms hide the more menu.
        super.applyRoomLayout();
        if (isPrivateRoom)
            mMoreView.setVisibility(View.GONE);
    }
}
