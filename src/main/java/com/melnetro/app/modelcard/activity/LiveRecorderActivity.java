/*
 * Runs the broadcaster's side of a live session. It parses publish settings from the launching
 * intent, builds camera, microphone and encoding settings for a MediaStreamingManager, joins the
 * chat room through the presenter, and lays out the broadcast screen. ChatRoomPresenter drives
 * most actions and reports back through the LiveControlView callbacks implemented here, several of
 * which move to the main thread with runOnUiThread; the streaming manager reports through
 * StreamStatusCallback and StreamingSessionListener. A public session turns private when the
 * pairing callbacks stop the stream and relaunch this activity with new publish JSON, and
 * showLiveInfo later leads back to the public live or ends it. Title, notices and private price
 * are edited in dialogs, and each edit is stored on readyLiveInfo and sent through
 * presenter.updateLiveInfo.
 */
package com.melnetro.app.modelcard.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.adapter.LiveMessageAdapter;
import com.melnetro.app.modelcard.adapter.LiveSetAdapter;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.fragment.LiveRewardReceiveFragment;
import com.melnetro.app.modelcard.inject.component.ActivityInjector;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.AlbumDetail;
import com.melnetro.app.modelcard.model.entity.LiveMessage;
import com.melnetro.app.modelcard.model.entity.RXEntity;
import com.melnetro.app.modelcard.model.entity.ReadyLiveEntity;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.model.util.TimeFormatUtil;
import com.melnetro.app.modelcard.presenter.ChatRoomPresenter;
import com.melnetro.app.modelcard.view.LiveControlView;
import com.melnetro.app.modelcard.service.CloseLiveServices;
import com.melnetro.app.modelcard.util.ActivityStack;
import com.melnetro.app.modelcard.util.RxEventBus;
import com.melnetro.app.modelcard.util.StringUtils;
import com.melnetro.app.modelcard.util.ToastUtils;
import com.melnetro.app.modelcard.widget.GoladNumberPicker;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;
import com.spc.library_qiniu_live.CameraPreviewFrameView;
import com.spc.library_qiniu_live.ui.RotateLayout;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveRecorderActivity extends LiveBaseActivity<ChatRoomPresenter> implements StreamStatusCallback,
        StreamingSessionListener, LiveControlView {

    /**
     * Packs the extras that readIntentExtras reads back. json goes under "pub_url" and must parse
     * as a JSONObject whose "id" serves as the live id; otherwise onCreate stops early.
     * showPairSecond and showPairThird also use this to relaunch the activity.
     */
    public static Intent createIntent(Context context, ReadyLiveEntity readyLiveInfo, String title, boolean isPrivate
            , String json) {
        Intent intent = new Intent(context, LiveRecorderActivity.class);
        intent.putExtra("extra_live_title", title);
        intent.putExtra("extra_live_ready", readyLiveInfo);
        intent.putExtra("extra_is_private", isPrivate);
        intent.putExtra("pub_url", json);
        return intent;
    }

    /**
     * @param viewUid       看视频的人的id
     */
    public static Intent createPrivateIntent(Context context, ReadyLiveEntity readyLiveInfo, String title, boolean
            isPrivate, String json, String viewUid, boolean phone) {
        // Adds the viewer uid, which unlockScreen reads back, and the EXTRA_PRIVATE_VIDEO_PHONE
        // flag, which readIntentExtras turns into isPrivateRoom.
        Intent intent = createIntent(context, readyLiveInfo, title, isPrivate, json);
        intent.putExtra("EXTRA_PRIVATE_VIDEO_VIEWUID", viewUid);
        intent.putExtra("EXTRA_PRIVATE_VIDEO_PHONE", true);
        return intent;
    }


    @BindView(R.id.toggleRecording_button)
    Button mShutterButton;

    /**
     * Filled by showStreamStatus with bitrate and audio and video frame rates.
     */
    @BindView(R.id.stream_status)
    TextView mStreamStatus;

    /**
     * Created in initStreaming, so it is still null when onCreate returns before that call.
     */
    public MediaStreamingManager streamingManager;
    public CameraStreamingSetting cameraSetting;
    public MicrophoneStreamingSetting microphoneSetting;
    public StreamingProfile streamingProfile;
    /**
     * Ordinal of the camera facing the presenter chose as default.
     */
    public int cameraFacing;
    /**
     * Parsed from the "pub_url" extra and handed whole to the stream profile. Its "id" is the live
     * id used for the presenter, joining the room, the phone start and CloseLiveServices. Null
     * means parsing failed.
     */
    protected JSONObject publishInfo;
    /**
     * The more-menu icons and labels below are rebound by bindMoreMenuViews each time a popup is
     * built and stay null until then, which is why setFullscreen and updateCameraIcon check them.
     */
    ImageView beautyIcon;
    ImageView shareIcon;
    ImageView changeCameraIcon;
    ImageView mirrorIcon;
    TextView shareLabel;
    TextView beautyLabel;
    TextView changeCameraLabel;
    TextView mirrorLabel;
    AspectFrameLayout previewLayout;
    CameraPreviewFrameView previewView;

    private User anchorUser;
    private ReadyLiveEntity readyLiveInfo;
    private RotateLayout focusIndicatorLayout;
    private PopupWindow moreMenuPopup;
    private LiveMessageAdapter chatAdapter;
    private LiveSetAdapter setListAdapter;
    private final int maxChatCount = 50;
    /**
     * Price chosen in an open picker. Each picker dialog sets it to the current price when it
     * opens, and it reaches readyLiveInfo only on confirm.
     */
    private String privatePrice;
    public boolean resumed = false;

    /**
     * Backing list for chatAdapter. Additions made through appendLiveMessage keep it at 59 entries
     * or fewer, which fits the initial capacity of maxChatCount + 10.
     */
    public List<LiveMessage> chatMessages = new ArrayList<>(maxChatCount + 10);
    /**
     * Default private-price choices. showPricePicker replaces the array with a range built from
     * the anchor's limits, and showPriceSetupDialog displays whichever array is current.
     */
    private String[] priceOptions = new String[]{"12", "18", "30", "36", "48", "60"};
    /**
     * Built once by showReconnectDialog and then reused, so repeated failures do not stack
     * dialogs.
     */
    private MokaDialogBuilder reconnectDialog;
    /**
     * Every agreement dialog shown is kept here so dismissAgreeDialogs can close them all at once.
     */
    private List<MokaDialogBuilder> agreeDialogs = new ArrayList<>();
    /**
     * Set at the end of setup in onCreate. showStopDialog shows the time elapsed since this point.
     */
    private long startTime;

    /**
     * Handles taps in the more-menu popup. Share and settings dismiss the popup before opening
     * their own view, while beauty and camera call the presenter and leave the popup open.
     */
    class MenuClickListener implements View.OnClickListener {
        ChatRoomPresenter presenter;

        public MenuClickListener(ChatRoomPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_share:
                    moreMenuPopup.dismiss();
                    LiveRecorderActivity.this.showShareView();
                    break;
                case R.id.ll_bf:
                    presenter.toggleBeauty();
                    break;
                case R.id.ll_change_camera:
                    presenter.switchCamera();
                    break;
                case R.id.ll_settring:
                    LiveRecorderActivity.this.moreMenuPopup.dismiss();
                    showConfigDialog();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature only takes effect before the content view is set, so it runs ahead
        // of super.onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);
        // Keeps the display on for the whole broadcast.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must run first: it sets publishInfo, the private flags and the anchor user that every
        // later step reads.
        readIntentExtras();
        // A malformed publish JSON has already led to finish() inside readIntentExtras. Returning
        // here skips streaming setup, and Android then moves straight to onDestroy without calling
        // onResume.
        if (publishInfo == null)
            return;
        // onResume follows onCreate and calls streamingManager.resume(), so the manager has to
        // exist before onCreate returns.
        initStreaming();
        initViews();
        // Joins the room for this live id, passing the login user's id for both user arguments.
        presenter.joinRoom(publishInfo.optString("id"), anchorUser.getId(), anchorUser.getId());

        scheduleNoticeTimers();

        startTime = System.currentTimeMillis();
        startPrivateSession();
        // Reward polling is scheduled for every session. Private sessions also call
        // presenter.startPrivate(), after onPrivateVideoStarted() has already run in
        // startPrivateSession.
        presenter.scheduleRewardCoins();
        if (inPrivateVideo)
            presenter.startPrivate();
    }

    /**
     * Calls onPrivateVideoStarted() only when the intent marked this as a private session.
     */
    private void startPrivateSession() {
        if (!inPrivateVideo)
            return;
        onPrivateVideoStarted();
    }

    /**
     * Repeats the room notices into the chat only when neither inPrivateVideo nor isPrivateRoom is
     * set. notice is sent every 189 seconds and notice2 every 198 seconds, both as message type
     * "5". Ticks are counted on a new thread and delivered on the main thread, and both
     * subscriptions join subscriptions.
     */
    private void scheduleNoticeTimers() {
        if (inPrivateVideo || isPrivateRoom)
            return;
        subscriptions.add(rx.Observable.interval(189L, TimeUnit.SECONDS).subscribeOn(rx.schedulers.Schedulers.newThread()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::sendNoticeMessage));
        subscriptions.add(rx.Observable.interval(198L, TimeUnit.SECONDS).subscribeOn(rx.schedulers.Schedulers.newThread()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::sendNotice2Message));
    }

    /**
     * Reads the notice on every tick, so an edit made by saveNotice takes effect at the next tick.
     * Nothing is sent unless StringUtils.isNonEmpty accepts the text.
     */
    private void sendNoticeMessage(Long tick) {
        if (StringUtils.isNonEmpty(readyLiveInfo.getNotice())) {
            presenter.sendMessage(readyLiveInfo.getNotice(), "5");
        }
    }

    /**
     * Same as sendNoticeMessage but for notice2, picking up edits from saveNotice2 or
     * saveFirstNotice2.
     */
    private void sendNotice2Message(Long tick) {
        if (StringUtils.isNonEmpty(readyLiveInfo.getNotice2())) {
            presenter.sendMessage(readyLiveInfo.getNotice2(), "5");
        }
    }

    /**
     * Parses the publish JSON first. If parsing fails, it shows a toast, finishes and returns,
     * leaving publishInfo null for the check in onCreate.
     */
    private void readIntentExtras() {
        try {
            publishInfo = new JSONObject(getIntent().getStringExtra("pub_url"));
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "创建直播失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        readyLiveInfo = (ReadyLiveEntity) getIntent().getSerializableExtra("extra_live_ready");
        inPrivateVideo = getIntent().getBooleanExtra("extra_is_private", false);
        // isPrivateRoom comes from the phone flag that createPrivateIntent sets and is separate
        // from inPrivateVideo.
        isPrivateRoom = getIntent().getBooleanExtra("EXTRA_PRIVATE_VIDEO_PHONE", false);
        // The anchor is always the logged-in user, and isAnchor is fixed to true for this
        // activity.
        anchorUser = MoKaApplication.getInstance().getLoginUser();
        isAnchor = true;
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hands the live id to the presenter before any other presenter call in onCreate.
        presenter.setLiveId(publishInfo.optString("id"));
    }

    @Override
    protected void injectComponent(ActivityInjector injector) {
        injector.inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_record;
    }

    /**
     * Builds the encoding profile and the camera and microphone settings, prepares the streaming
     * manager with them, and registers listeners. The presenter receives the state, surface
     * texture and preview callbacks, while this activity receives the session and stream status
     * callbacks.
     */
    private void initStreaming() {
        streamingProfile = new StreamingProfile();
        // The stream target is built directly from publishInfo.
        StreamingProfile.Stream stream = new StreamingProfile.Stream(publishInfo);
        streamingProfile.setStream(stream).setAdaptiveBitrateEnable(true).setVideoQuality(12)
                .setEncodingSizeLevel(2)
                .setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY)
                .setDnsManager(ChatRoomPresenter.createDnsManager())
                .setStreamStatusConfig(new StreamingProfile.StreamStatusConfig(3)).setSendingBufferProfile(new
                StreamingProfile.SendingBufferProfile(0.2f, 0.8f, 3.0f, 20 * 1000));
        // The presenter chooses the facing, and its ordinal is kept in cameraFacing.
        CameraStreamingSetting.CAMERA_FACING_ID cameraFacingId = presenter.getDefaultCameraFacing();
        cameraFacing = cameraFacingId.ordinal();
        cameraSetting = new CameraStreamingSetting();
        cameraSetting.setCameraId(0).setContinuousFocusModeEnabled
                (true).setRecordingHint(false).setCameraFacingId(cameraFacingId)
                .setBuiltInFaceBeautyEnabled(true).setResetTouchFocusDelayInMs
                        (3000).setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM)
                .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9).setFaceBeautySetting
                (new CameraStreamingSetting.FaceBeautySetting(1, 1, 0.8f)).setVideoFilter
                (CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);
        microphoneSetting = new MicrophoneStreamingSetting().setBluetoothSCOEnabled(true);
        previewLayout = (AspectFrameLayout) findViewById(R.id.cameraPreview_afl);
        previewLayout.setShowMode(AspectFrameLayout.SHOW_MODE.FULL);
        previewView = (CameraPreviewFrameView) findViewById(R.id.cameraPreview_surfaceView);
        previewView.setListener(presenter);
        // Starts with software video and audio encoding. onRecordAudioFailedHandled can later
        // switch to hardware video encoding.
        streamingManager = new MediaStreamingManager(this, previewLayout, previewView, AVCodecType
                .SW_VIDEO_WITH_SW_AUDIO_CODEC);
        streamingManager.prepare(cameraSetting, microphoneSetting, null, streamingProfile);
        streamingManager.setStreamingStateListener(presenter);
        streamingManager.setSurfaceTextureCallback(presenter);
        streamingManager.setStreamingSessionListener(this);
        streamingManager.setStreamStatusCallback(this);
        streamingManager.setStreamingPreviewCallback(presenter);
        // Comes after the manager is created because the focus indicator is registered on it.
        initFocusIndicator();
        // After prepare, beauty level, whitening and reddening are each set to 0.5 and pushed to
        // the manager, replacing the values from the FaceBeautySetting built above.
        CameraStreamingSetting.FaceBeautySetting fbSetting = cameraSetting.getFaceBeautySetting();
        fbSetting.beautyLevel = 0.5f;
        fbSetting.whiten = 0.5f;
        fbSetting.redden = 0.5f;
        streamingManager.mute(false);
        streamingManager.updateFaceBeautySetting(fbSetting);
        streamingManager.setNativeLoggingEnabled(false);
    }


    /**
     * Binds the chat and album list adapters and fills in the anchor header and title. Unless
     * isLevelConfigHidden() is true or the session is private, it also starts the three-step
     * first-run chain: notice2, then notice, then price.
     */
    private void initViews() {
        chatAdapter = new LiveMessageAdapter(chatMessages, this);
        // Tapping a chat message loads that user's info through the presenter.
        chatAdapter.setMessageClickListener(presenter::loadUserInfo);
        mChatListView.setAdapter(chatAdapter);
        // Starts with whatever albumDetails holds now; showAlbums replaces it later.
        setListAdapter = new LiveSetAdapter(albumDetails, this, true, MoKaApplication.getInstance().getLoginUser().getId());
        setListAdapter.setItemListener(this::showSetDialog);
        mSetListView.setAdapter(setListAdapter);
        ImageLoader.getInstance().displayImage(anchorUser.getHead_pic(), mAnchorHeadView, GlobalModel.getInst()
                .mDefaultCircleDisplayOptions);
        mAnchorNameView.setText(anchorUser.getNickname());
        if (inPrivateVideo) {
            mPrivateStatusView.setText("正进进行私密直播，点击可结束");
            mPrivateStatusView.setVisibility(View.VISIBLE);
            mTitleView.setText("私密直播");
        } else {
            mTitleView.setText(getIntent().getStringExtra("extra_live_title"));
        }
        if (!MoKaApplication.getInstance().isLevelConfigHidden() && !inPrivateVideo) {
            showFirstNotice2Dialog();
        }
        applyRoomLayout();
    }

    @Override
    protected void applyRoomLayout() {
        super.applyRoomLayout();
    }

    /**
     * On a finger-down outside an open overlay, closes the first such overlay in this order:
     * comment box, share panel, reward panel, private chat panel. It then returns false, so that
     * touch goes no further. Only one overlay closes per touch, and all other events pass to
     * super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (mCommentView.getVisibility() == View.VISIBLE && !isTouchInside(mCommentView, ev)) {
                mCommentView.setVisibility(View.GONE);
                // Hides the keyboard together with the comment box and sets the input's tag to
                // false.
                inputMethodManager.hideSoftInputFromWindow(mChatEd.getWindowToken(), 0);
                mChatEd.setTag(false);
                return false;
            } else if (mShareVIew.getVisibility() == View.VISIBLE && !isTouchInside(mShareVIew, ev)) {
                mShareVIew.setVisibility(View.GONE);
                return false;
            } else if (mRewardFragmentView.getVisibility() == View.VISIBLE && !isTouchInside(mRewardFragmentView, ev)) {
                mRewardFragmentView.setVisibility(View.GONE);
                // Closing the reward panel brings the bottom bar back.
                mBottomView.setVisibility(View.VISIBLE);
                return false;
            } else if (mPrvateChatFragmentView.getVisibility() == View.VISIBLE && !isTouchInside
                    (mPrvateChatFragmentView, ev)) {
                // Both chat fragments are hidden, not removed. The message fragment's keyboard is
                // closed only when its input view exists.
                if (chatMessageFragment != null && !chatMessageFragment.isHidden()) {
                    getSupportFragmentManager().beginTransaction().hide(chatMessageFragment).commit();
                    if (chatMessageFragment != null && chatMessageFragment.mEdContent != null) {
                        inputMethodManager.hideSoftInputFromWindow(chatMessageFragment.mEdContent.getWindowToken(),
                                0);
                    }
                }
                if (chatFragment != null && !chatFragment.isHidden()) {
                    getSupportFragmentManager().beginTransaction().hide(chatFragment).commit();
                }
                mPrvateChatFragmentView.setVisibility(View.GONE);
                return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back without key repeat is always consumed. It opens the stop dialog only when
        // dismissOverlays() returns false, so Back never closes the activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (!dismissOverlays())
                showStopDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Tests the event against the view's window bounds with strict comparisons, so a touch exactly
     * on an edge counts as outside. Example: a 50 by 40 view at (100, 200) contains x strictly
     * between 100 and 150 and y strictly between 200 and 240.
     */
    private boolean isTouchInside(View view, MotionEvent motionEvent) {
        int[] loc = {0, 0};
        view.getLocationInWindow(loc);
        int x = loc[0];
        int y = loc[1];
        int bottom = y + view.getHeight();
        int right = x + view.getWidth();
        return motionEvent.getX() > x && motionEvent.getX() < right && motionEvent.getY() > y && motionEvent.getY() <
                bottom;
    }

    @Override
    @OnClick({2131690054, 2131690064, 2131691196, 2131690063, 2131690061, 2131691183, 2131689887, 2131690065,
            2131690056, 2131690057, 2131691210, 2131691188, 2131691189, 2131691190, 2131691191})
    public void onClick(View view) {
        // super.onClick runs for every click before the recorder-specific cases below.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.toggleRecording_button:
                // The shutter toggles: it stops when the presenter reports streaming and otherwise
                // asks the presenter to schedule a start.
                if (presenter.isStreaming())
                    presenter.stopStreaming();
                else presenter.scheduleStart();
                break;
            case R.id.iv_price_chat:
                showChatList();
                // Opening the chat list also clears the new-message marker.
                mNewMessageTips.setVisibility(View.GONE);
                break;
            case R.id.iv_more_menu:
                showMoreMenu();
                break;
            case R.id.rl_anchor_info:
                presenter.loadUserInfo(anchorUser.getId());
                break;
            case R.id.tv_send:
                // Only non-blank text is sent, trimmed, as message type "7", and the field is
                // cleared afterwards.
                if (StringUtils.isNonEmpty(mChatEd.getText().toString().trim())) {
                    presenter.sendMessage(mChatEd.getText().toString().trim(), "7");
                    mChatEd.setText("");
                }
                break;
        }
    }

    @Override
    protected String getShareUid() {
        return anchorUser.getUid();
    }

    @Override
    protected String getShareImageUrl() {
        return anchorUser.getHead_pic();
    }

    /**
     * Fills the template by replacing {%nickname%} with the login user's nickname and
     * {%zhibo_title%} with the current title. Example: "{%nickname%}: {%zhibo_title%}" with
     * nickname Ann and title Yoga gives "Ann: Yoga".
     */
    @Override
    protected String getShareDescription() {
        return readyLiveInfo.getShare_description().replace("{%nickname%}", MoKaApplication.getInstance().getLoginUser()
                .getNickname()).replace("{%zhibo_title%}", readyLiveInfo.getTitle());
    }

    @Override
    protected String getShareTitle() {
        // Same substitution as getShareDescription, applied to the share title template.
        return readyLiveInfo.getShare_title().replace("{%nickname%}", MoKaApplication.getInstance().getLoginUser()
                .getNickname()).replace("{%zhibo_title%}", readyLiveInfo.getTitle());
    }

    @Override
    protected void showRewardFragment() {
        // Replaces whatever is in the reward container with a new receive list. Tapping a user in
        // it loads that user's info.
        LiveRewardReceiveFragment fragment = new LiveRewardReceiveFragment();
        fragment.setUserSelectListener(presenter::loadUserInfo);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_reward_fragment, fragment,
                "tag_receive_fragment").commit();
    }

    @Override
    protected void showStopDialog() {
        // A private session ends through presenter.endLive() with no dialog.
        if (inPrivateVideo) {
            presenter.endLive();
            return;
        }
        // Full-screen summary with avatar, nickname and duration. Its back button only dismisses
        // the dialog, and its finish button dismisses it and calls finish().
        Dialog dialog = new Dialog(this, R.style.TransparentDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getLayoutInflater().inflate(R.layout.activity_live_record_stop, null);
        ImageView head = (ImageView) view.findViewById(R.id.iv_head);
        TextView nickName = (TextView) view.findViewById(R.id.tv_nick_name);
        TextView time = (TextView) view.findViewById(R.id.tv_time);
        ImageLoader.getInstance().displayImage(MoKaApplication.getInstance().getLoginUser().getHead_pic(), head,
                GlobalModel.getInst().mDefaultCircleDisplayOptions);
        nickName.setText(MoKaApplication.getInstance().getLoginUser().getNickname());
        // The duration is shown only after startTime is set, and it is passed to the formatter as
        // a millisecond string.
        if (startTime != 0) {
            time.setText(TimeFormatUtil.getDurtionLiveTime(startTime + ""));
        }
        view.findViewById(R.id.tv_back).setOnClickListener(v -> dismissStopDialog(dialog, v));
        view.findViewById(R.id.tv_finish).setOnClickListener(v -> endLive(dialog, v));
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        Display d = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = d.getWidth();
        p.height = d.getHeight();
        window.setAttributes(p);
        dialog.show();
    }

    static void dismissStopDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * finish() here also starts CloseLiveServices, because publishInfo is set whenever this dialog
     * exists.
     */
    final void endLive(Dialog dialog, View view) {
        dialog.dismiss();
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 1 and RESULT_OK also ends this activity.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    /**
     * Builds a new popup on every call and places it above the more button, at the button's x
     * minus 50 and its y minus the menu's measured height. Example: a button at (900, 1700) with a
     * 400-pixel-tall menu puts the popup's origin at (850, 1300).
     */
    private void showMoreMenu() {
        View contentView = getLayoutInflater().inflate(R.layout.popwin_live_more_menu, null);
        bindMoreMenuViews(contentView);
        moreMenuPopup = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        moreMenuPopup.setOutsideTouchable(true);
        // A background drawable lets outside touches dismiss the popup on older platform versions.
        moreMenuPopup.setBackgroundDrawable(new BitmapDrawable());
        // measure(0, 0) is an UNSPECIFIED measure, which yields the content's natural height for
        // the offset below.
        contentView.measure(0, 0);
        int height = contentView.getMeasuredHeight();
        if (!moreMenuPopup.isShowing()) {
            int[] location = new int[2];
            mMoreView.getLocationOnScreen(location);
            moreMenuPopup.showAtLocation(mMoreView, Gravity.TOP, location[0] - 50, location[1] - height);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the manager that onPause paused.
        streamingManager.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // The presenter's streaming flag is cleared before the manager pauses.
        presenter.setStreaming(false);
        streamingManager.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check covers the early return in onCreate, when initStreaming never ran.
        if (streamingManager != null)
            streamingManager.destroy();
    }

    private void setShutterPressed(final boolean pressed) {
        mShutterButton.setPressed(pressed);
    }

    @Override
    public void setMuted(final boolean streaming) {
        // Shows the given flag as the shutter's pressed state, posted to the main thread.
        runOnUiThread(() -> setShutterPressed(streaming));
    }

    @Override
    public void setSpeakerOn(final boolean isStreaming) {
        // Enables or disables the shutter on the main thread.
        runOnUiThread(() -> applyShutterEnabled(isStreaming));
    }


    /**
     * Focusable, clickable and enabled are set together, so a false flag blocks both touch and
     * focus.
     */
    private void applyShutterEnabled(final boolean enable) {
        mShutterButton.setFocusable(enable);
        mShutterButton.setClickable(enable);
        mShutterButton.setEnabled(enable);
    }

    @Override
    public void appendLiveMessage(LiveMessage chatMessage) {
        // Trims before adding: at 59 entries the oldest 15 are removed, leaving 44, and the new
        // message makes 45. The adapter then gets the whole list, and the view scrolls to the last
        // row.
        if (chatMessages.size() >= 59) {
            // drop the 15 oldest messages
            for (int index = 0; index < 15; index++)
                chatMessages.remove(0);
        }
        chatMessages.add(chatMessage);
        chatAdapter.updateMessages(chatMessages);
        mChatListView.smoothScrollToPosition(mChatListView.getCount() - 1);
    }

    @Override
    public void showPrice(String price) {
        // Puts a visible follow button into its followed state, with the followed text and tag
        // true.
        if (followButton != null) {
            if (followButton.getVisibility() == View.VISIBLE) {
                followButton.setText("已关注");
                followButton.setTag(true);
            }
        }
    }

    @Override
    public void showStatus(String msg) {
        // Opposite of showPrice: a visible follow button returns to the unfollowed text with tag
        // false.
        if (followButton != null) {
            if (followButton.getVisibility() == View.VISIBLE) {
                followButton.setText("关注Ta");
                followButton.setTag(false);
            }
        }
    }

    @Override
    public void showLiveInfo(String operatorId, String callerMessage, String calledMessage) {
        // Clears the private state and hides the private banner before deciding how to continue.
        inPrivateVideo = false;
        mPrivateStatusView.setVisibility(View.GONE);
        if (isPrivateRoom) {
            // A phone session first removes this activity from ActivityStack, then posts a bus
            // event carrying calledMessage, but only when that message is non-empty. It then shows
            // a non-cancelable notice and finishes after 3 seconds even if the button is never
            // tapped.
            if (StringUtils.isNonEmpty(calledMessage)) {
                RXEntity entity = new RXEntity();
                entity.setDoAction("private_phone_show_dialog");
                entity.setRxDataType("1");
                entity.setVlaue(calledMessage);
                ActivityStack.getInstance().removeActivity(this);
                RxEventBus.getInstance().post(entity);
            }
            new MokaDialogBuilder(this).setMessage("私密视频已结束").setCancelable(false).setPositiveButton("结束直播",
                    () -> finish()).show();
            rx.Observable.timer(3L, TimeUnit.SECONDS).subscribe(this::exitOnTimer);
        } else {
            // The message wording depends on whether operatorId equals the anchor's id.
            // "继续公开直播" goes to stopLive and the other button finishes.
            if (operatorId.equals(anchorUser.getId())) {
                new MokaDialogBuilder(this).setMessage("私密视频已结束，是否返回直播").setNegativeButton("继续公开直播",
                        this::stopLive).setPositiveButton("结束直播", () -> finish()).show();
            } else {
                new MokaDialogBuilder(this).setMessage("对方已结束私密视频，是否返回直播")
                        .setNegativeButton("继续公开直播", this::stopLive).setPositiveButton("结束直播",
                        () -> finish()).show();
            }
        }
    }

    private void exitOnTimer(Long tick) {
        finish();
    }


    /**
     * Goes from private back to public: closes overlays, stops and pauses the current stream, then
     * lets the presenter resume the public live.
     */
    void stopLive() {
        dismissOverlays();
        presenter.stopStreaming();
        streamingManager.pause();
        presenter.resumePublicLive();
    }

    @Override
    public boolean onRestartStreamingHandled(int i) {
        // Restarts by calling startStreaming again and returns whatever it reports.
        return streamingManager.startStreaming();
    }

    @Override
    public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
        // Returns the first listed size at least 480 pixels tall, so list order decides among
        // taller sizes. It returns null for a null list or when no size qualifies. Example:
        // heights 240, 480 and 720 pick 480.
        if (list != null) {
            for (Camera.Size size : list) {
                if (size.height >= 480) {
                    return size;
                }
            }
        }
        return null;
    }


    @Override
    public void notifyStreamStatusChanged(final StreamingProfile.StreamStatus streamStatus) {
        // Status updates are applied on the main thread.
        runOnUiThread(() -> showStreamStatus(streamStatus));
    }

    void showStreamStatus(StreamingProfile.StreamStatus streamStatus) {
        // Integer division by 1024: a totalAVBitrate of 819200 shows as 800, and anything below
        // 1024 shows as 0.
        mStreamStatus.setText("bitrate:" + streamStatus.totalAVBitrate / 1024 + " kbps" + "\naudio:" +
                streamStatus.audioFps + " fps" + "\nvideo:" + streamStatus.videoFps + " fps");
    }

    @Override
    public void setFullscreen(boolean isFull) {
        // True gives the beauty entry a light icon and red label, false a normal icon and dark
        // label. Nothing happens before a menu has been built.
        if (beautyIcon != null) {
            if (isFull) {
                beautyIcon.setImageResource(R.drawable.live_more_bf_light);
                beautyLabel.setTextColor(getResources().getColor(R.color.red_dark));
            } else {
                beautyIcon.setImageResource(R.drawable.live_more_bf_normal);
                beautyLabel.setTextColor(getResources().getColor(R.color.black_dark));
            }
        }
    }

    @Override
    public void updateCameraIcon(final int level) {
        if (changeCameraIcon != null) {
            // Level 1 gives the normal camera icon with a dark label, and any other level gives
            // the highlighted icon with a red label.
            if (level == 1) {
                changeCameraIcon.setImageResource(R.drawable.live_more_camera_normal);
                changeCameraLabel.setTextColor(getResources().getColor(R.color.black_dark));
            } else {
                changeCameraIcon.setImageResource(R.drawable.live_more_camera_light);
                changeCameraLabel.setTextColor(getResources().getColor(R.color.red_dark));
            }
        }
    }

    public void initFocusIndicator() {
        // Runs once: later calls find the layout already set and do nothing.
        if (focusIndicatorLayout == null) {
            focusIndicatorLayout = (RotateLayout) findViewById(R.id.focus_indicator_rotate_layout);
            streamingManager.setFocusAreaIndicator(focusIndicatorLayout, focusIndicatorLayout.findViewById(R.id
                    .focus_indicator));
        }
    }

    @Override
    public boolean onRecordAudioFailedHandled(int err) {
        // switch to hw codec
        streamingManager.updateEncodingType(AVCodecType.HW_VIDEO_CODEC);
        streamingManager.startStreaming();
        return true;
    }

    /**
     * Settings menu at 80% of the display width, for example 864 pixels on a 1080-pixel screen.
     * Each of its four entries dismisses this dialog before opening its editor: title, notice,
     * notice2 or price.
     */
    private void showConfigDialog() {
        Dialog dialog = new Dialog(this, R.style.TransparentDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getLayoutInflater().inflate(R.layout.dialog_live_config, null);
        view.findViewById(R.id.tv_01).setOnClickListener(v -> dismissThenEditTitle(dialog, v));
        view.findViewById(R.id.tv_02).setOnClickListener(v -> dismissThenEditNotice(dialog, v));
        view.findViewById(R.id.tv_03).setOnClickListener(v -> dismissThenEditNotice2(dialog, v));
        view.findViewById(R.id.tv_04).setOnClickListener(v -> dismissThenEditPrice(dialog, v));
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        Display d = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = (int) (d.getWidth() * 0.8);
        window.setAttributes(p);
        dialog.show();
    }

    final void dismissThenEditTitle(Dialog dialog, View view) {
        dialog.dismiss();
        showTitleDialog();
    }

    final void dismissThenEditNotice(Dialog dialog, View view) {
        dialog.dismiss();
        showNoticeDialog();
    }

    final void dismissThenEditNotice2(Dialog dialog, View view) {
        dialog.dismiss();
        showNotice2Dialog();
    }

    final void dismissThenEditPrice(Dialog dialog, View view) {
        dialog.dismiss();
        showPricePicker();
    }

    /**
     * Rebuilds priceOptions from the anchor's limits in steps of 6, starting at min and adding
     * while the last value is below max. Example: min 12 and max 30 give 12, 18, 24, 30, and a min
     * at or above max gives only min. Integer.parseInt throws NumberFormatException if either
     * bound is not a whole number.
     */
    private void showPricePicker() {
        List<String> list = new ArrayList<>();
        int minPrice = Integer.parseInt(anchorUser.getPrivate_price_min());
        int maxPrice = Integer.parseInt(anchorUser.getPrivate_price_max());
        list.add(minPrice + "");
        int cur = minPrice;
        while (cur < maxPrice) {
            cur += 6;
            list.add(cur + "");
        }
        priceOptions = new String[list.size()];
        list.toArray(priceOptions);

        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getLayoutInflater().inflate(R.layout.dialog_live_recorder_4, null);
        GoladNumberPicker picker = (GoladNumberPicker) view.findViewById(R.id.numberpick);
        picker.setDisplayedValues(priceOptions);
        picker.setMaxValue(priceOptions.length - 1);
        picker.setMinValue(0);
        // Selects the entry equal to the current price. With no match, the picker keeps its
        // initial position, but privatePrice still holds the current price, so confirming without
        // scrolling keeps that price.
        for (int i = 0; i < priceOptions.length; i++) {
            if (readyLiveInfo.getPrivate_price().equals(priceOptions[i])) {
                picker.setValue(i);
            }
        }
        privatePrice = readyLiveInfo.getPrivate_price();
        picker.setOnValueChangedListener(this::onPriceChanged);
        hideDivider(picker);
        view.findViewById(R.id.tv_cancle).setOnClickListener(v -> dismissPriceDialog(dialog, v));
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> confirmPrice(dialog, v));
        dialog.setContentView(view);
        dialog.show();
    }

    void onPriceChanged(NumberPicker picker, int oldVal, int newVal) {
        // Indexes match priceOptions because the picker displays that same array.
        privatePrice = priceOptions[newVal];
    }

    static void dismissPriceDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    final void confirmPrice(Dialog dialog, View view) {
        // Stores the choice locally and sends it as the second updateLiveInfo argument, the price
        // slot, with the title, notice and notice2 slots left null.
        readyLiveInfo.setPrivate_price(privatePrice);
        presenter.updateLiveInfo(null, privatePrice, null, null);
        dialog.dismiss();
    }

    /**
     * Editor prefilled with notice2. OK saves the text as typed, including empty text.
     */
    private void showNotice2Dialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getLayoutInflater().inflate(R.layout.dialog_live_recorder_2, null);
        EditText et = (EditText) view.findViewById(R.id.textEditText);
        et.setText(readyLiveInfo.getNotice2());
        view.findViewById(R.id.tv_cancle).setOnClickListener(v -> dismissNotice2Dialog(dialog, v));
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> saveNotice2(et, dialog, v));
        dialog.setContentView(view);
        dialog.show();
    }

    static void dismissNotice2Dialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    final void saveNotice2(EditText et, Dialog dialog, View view) {
        readyLiveInfo.setNotice2(et.getText().toString());
        // notice2 travels as the fourth updateLiveInfo argument.
        presenter.updateLiveInfo(null, null, null, et.getText().toString());
        dialog.dismiss();
    }

    /**
     * Editor prefilled with notice. OK saves even empty text into readyLiveInfo and into the third
     * updateLiveInfo argument.
     */
    private void showNoticeDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getLayoutInflater().inflate(R.layout.dialog_live_recorder_3, null);
        EditText et = (EditText) view.findViewById(R.id.textEditText);
        et.setText(readyLiveInfo.getNotice());
        view.findViewById(R.id.tv_cancle).setOnClickListener(v -> dismissNoticeDialog(dialog, v));
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> saveNotice(et, dialog, v));
        dialog.setContentView(view);
        dialog.show();
    }

    static void dismissNoticeDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    final void saveNotice(EditText et, Dialog dialog, View view) {
        readyLiveInfo.setNotice(et.getText().toString());
        presenter.updateLiveInfo(null, null, et.getText().toString(), null);
        dialog.dismiss();
    }

    /**
     * The title editor starts empty, unlike the notice editors. OK saves into readyLiveInfo and
     * into the first updateLiveInfo argument.
     */
    private void showTitleDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getLayoutInflater().inflate(R.layout.dialog_live_recorder_1, null);
        EditText et = (EditText) view.findViewById(R.id.textEditText);
        view.findViewById(R.id.tv_cancle).setOnClickListener(v -> dismissTitleDialog(dialog, v));
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> saveTitle(et, dialog, v));
        dialog.setContentView(view);
        dialog.show();
    }

    static void dismissTitleDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    final void saveTitle(EditText et, Dialog dialog, View view) {
        readyLiveInfo.setTitle(et.getText().toString());
        presenter.updateLiveInfo(et.getText().toString(), null, null, null);
        dialog.dismiss();
    }

    private void showAgreeDialog(String token, String uid) {
        // Non-cancelable request that shows the uid. Agree replies "1" and decline replies "-1",
        // both with this request's token.
        MokaDialogBuilder dialog = new MokaDialogBuilder(this).setTitle("是否同意").setMessage(uid).setPositiveButton("同意",
                () -> acceptApply(token)).setNegativeButton("不同意", () -> rejectApply(token)).setCancelable
                (false);
        dialog.show();
        agreeDialogs.add(dialog);
    }

    final void acceptApply(String token) {
        presenter.replyPrivateApply("1", token);
    }

    final void rejectApply(String token) {
        presenter.replyPrivateApply("-1", token);
    }

    /**
     * Points the icon and label fields at this popup's views, the ones setFullscreen and
     * updateCameraIcon later change, and routes the five entries to one MenuClickListener. Phone
     * sessions hide the settings and share entries.
     */
    private void bindMoreMenuViews(View contentView) {
        shareIcon = (ImageView) contentView.findViewById(R.id.iv_share);
        shareLabel = (TextView) contentView.findViewById(R.id.tv_share);
        beautyIcon = (ImageView) contentView.findViewById(R.id.iv_bf);
        beautyLabel = (TextView) contentView.findViewById(R.id.tv_bf);
        changeCameraIcon = (ImageView) contentView.findViewById(R.id.iv_change_camera);
        changeCameraLabel = (TextView) contentView.findViewById(R.id.tv_change_camera);
        mirrorIcon = (ImageView) contentView.findViewById(R.id.iv_ll_mirror);
        mirrorLabel = (TextView) contentView.findViewById(R.id.tv_ll_mirror);
        MenuClickListener listener = new MenuClickListener(presenter);
        contentView.findViewById(R.id.ll_share).setOnClickListener(listener);
        contentView.findViewById(R.id.ll_bf).setOnClickListener(listener);
        contentView.findViewById(R.id.ll_change_camera).setOnClickListener(listener);
        contentView.findViewById(R.id.ll_mirror).setOnClickListener(listener);
        contentView.findViewById(R.id.ll_settring).setOnClickListener(listener);
        if (isPrivateRoom) {
            contentView.findViewById(R.id.ll_settring).setVisibility(View.GONE);
            contentView.findViewById(R.id.ll_share).setVisibility(View.GONE);
        }
    }

    @Override
    public void hideControls() {
        // Opens the reconnect prompt on the main thread.
        runOnUiThread(this::showReconnectDialog);
    }

    final void showReconnectDialog() {
        // Built once and shown only when not already showing, so repeated calls leave a single
        // dialog. Retry calls startStreaming, and the other button finishes.
        if (reconnectDialog == null)
            reconnectDialog = new MokaDialogBuilder(this).setMessage("直播失败,是否重试").setCancelable(false)
                    .setNegativeButton("结束直播", this::exitRetryCancel)
                    .setPositiveButton("重新连接", this::restartStreaming);
        if (!reconnectDialog.isShowing())
            reconnectDialog.show();
    }

    final void exitRetryCancel() {
        finish();
    }

    final void restartStreaming() {
        streamingManager.startStreaming();
    }

    @Override
    public void showHint(String msg) {
        // Closes the user info dialog, and the user list dialog when it exists, then confirms the
        // kick with a toast.
        userInfoDialog.dismiss();
        if (userListDialog != null)
            userListDialog.dismiss();
        Toast.makeText(this, "已经踢掉~", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showControls() {
        runOnUiThread(this::exitKickedOut);
    }

    /**
     * The toast uses the application context, which outlives this activity after finish().
     */
    final void exitKickedOut() {
        finish();
        Toast.makeText(MoKaApplication.getInstance(), "你被后台结束直播", Toast.LENGTH_SHORT).show();
    }

    final void requestAgreement(String token, String uid) {
        showAgreeDialog(token, uid);
    }

    @Override
    public void showPairFirst(String msg, String uid) {
        // The first pairing message carries the token for the agreement dialog, which is shown on
        // the main thread.
        runOnUiThread(() -> requestAgreement(msg, uid));
    }

    @Override
    public void showPairSecond(String msg, String uid) {
        // Stops and pauses the public stream. After one second, on the main thread, it relaunches
        // this activity as a private session with msg as the new publish JSON.
        presenter.stopStreaming();
        streamingManager.pause();
        subscriptions.add(rx.Observable.timer(1L, TimeUnit.SECONDS).subscribeOn(rx.schedulers.Schedulers.newThread()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(tick -> startPrivateLive(msg, tick)));
    }

    private void startPrivateLive(String msg, Long err) {
        startActivity(createIntent(this, readyLiveInfo, "私密直播", true, msg));
        // finishing this instance also closes its live through CloseLiveServices, since
        // publishInfo is set.
        finish();
    }

    @Override
    public void showPairThird(String msg, String uid) {
        // Leaves the chat room, then relaunches as a non-private session with msg as the publish
        // JSON and uid in the title extra.
        presenter.leaveRoom();
        startActivity(createIntent(this, readyLiveInfo, uid, false, msg));
        finish();
    }

    static void showCameraError() {
        ToastUtils.showToast("打开摄像头失败~");
    }

    @Override
    public void lockScreen() {
        // Reports a camera failure with a toast on the main thread.
        runOnUiThread(LiveRecorderActivity::showCameraError);
    }

    @Override
    public void unlockScreen() {
        // Sends the phone-start signal with this live's id and the viewer uid from
        // createPrivateIntent. Without that extra the uid is null.
        final String liveId = publishInfo.optString("id");
        final String viewUid = getIntent().getStringExtra("EXTRA_PRIVATE_VIDEO_VIEWUID");
        presenter.sendPhoneStart(liveId, viewUid);
    }

    @Override
    public void showError(String msg) {
    }

    @Override
    public void showAlbums(List<AlbumDetail> albums) {
        // Keeps the albums and pushes them to the set list adapter.
        this.albumDetails = albums;
        setListAdapter.setAlbums(albums);
    }

    @Override
    public void finish() {
        // Every call, whichever path triggers it, starts CloseLiveServices with the live id under
        // "colse_liveId" once publishInfo has been parsed. A failed start skips this step and only
        // finishes.
        if (publishInfo != null) {
            Intent intent = new Intent(this, CloseLiveServices.class);
            intent.putExtra("colse_liveId", publishInfo.optString("id"));
            startService(intent);
        }
        super.finish();
    }

    @Override
    public void onFollow() {
        // Closes every stored agreement dialog on the main thread.
        runOnUiThread(this::dismissAgreeDialogs);
    }

    final void dismissAgreeDialogs() {
        for (int i = 0; i < agreeDialogs.size(); i++) {
            agreeDialogs.get(i).dismiss();
        }
    }

    @Override
    public void onBack() {
    }

    protected void sendChatText(String chatText) {
        presenter.onChatMessage(chatText);
    }

    // makes the picker's selection divider transparent through reflection
    private void hideDivider(NumberPicker picker) {
        // Scans the declared fields by name and stops at the first match. If no such field exists,
        // nothing changes, and reflection errors are printed and ignored.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    // A fully transparent color hides the divider.
                    ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#00000000"));
                    pf.set(picker, colorDrawable);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * First step of the first-run chain: a notice2 editor with its explanation text, 85% of the
     * display wide. Either button moves on to the notice step.
     */
    private void showFirstNotice2Dialog() {
        Dialog dialog = new Dialog(this, R.style.TransparentDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getLayoutInflater().inflate(R.layout.dialog_lieve_first1, null);
        EditText et = (EditText) view.findViewById(R.id.textEditText);
        et.setText(readyLiveInfo.getNotice2());
        TextView tv = (TextView) view.findViewById(R.id.tv_text);
        tv.setText(readyLiveInfo.getNotice2_explain());
        view.findViewById(R.id.tv_cancle).setOnClickListener(v -> continueToSecondStep(dialog, v));
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> saveFirstNotice2(et, dialog, v));
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        Display d = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = (int) (d.getWidth() * 0.85);
        window.setAttributes(p);
        dialog.show();
    }

    final void continueToSecondStep(Dialog dialog, View view) {
        dialog.dismiss();
        showNoticeSetupDialog();
    }

    /**
     * Only non-empty text is saved, so an empty field leaves the existing notice2 alone, unlike
     * saveNotice2.
     */
    private void saveFirstNotice2(EditText et, Dialog dialog, View view) {
        if (StringUtils.isNonEmpty(et.getText().toString())) {
            readyLiveInfo.setNotice2(et.getText().toString());
            presenter.updateLiveInfo(null, null, null, et.getText().toString());
        }
        dialog.dismiss();
        showNoticeSetupDialog();
    }

    /**
     * Second step: a notice editor with its explanation. Either button moves on to the price step.
     */
    private void showNoticeSetupDialog() {
        Dialog dialog = new Dialog(this, R.style.TransparentDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getLayoutInflater().inflate(R.layout.dialog_live_first2, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_text);
        tv.setText(readyLiveInfo.getNotice_explain());
        EditText et = (EditText) view.findViewById(R.id.textEditText);
        et.setText(readyLiveInfo.getNotice());
        view.findViewById(R.id.tv_cancle).setOnClickListener(v -> continueToPriceStep(dialog, v));
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> saveFirstNotice(et, dialog, v));
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        Display d = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = (int) (d.getWidth() * 0.85);
        window.setAttributes(p);
        dialog.setContentView(view);
        dialog.show();
    }

    final void continueToPriceStep(Dialog dialog, View view) {
        dialog.dismiss();
        showPriceSetupDialog();
    }

    /**
     * Only non-empty text is saved before the chain continues.
     */
    private void saveFirstNotice(EditText et, Dialog dialog, View view) {
        if (StringUtils.isNonEmpty(et.getText().toString())) {
            readyLiveInfo.setNotice(et.getText().toString());
            presenter.updateLiveInfo(null, null, et.getText().toString(), null);
        }
        dialog.dismiss();
        showPriceSetupDialog();
    }

    /**
     * Last step: a price picker over priceOptions as it stands, which is the six defaults unless
     * showPricePicker has rebuilt it. Only OK is wired, so the chain ends through
     * confirmFirstPrice.
     */
    private void showPriceSetupDialog() {
        Dialog dialog = new Dialog(this, R.style.TransparentDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getLayoutInflater().inflate(R.layout.dialog_live_first3, null);
        GoladNumberPicker picker = (GoladNumberPicker) view.findViewById(R.id.numberpick);
        picker.setDisplayedValues(priceOptions);
        picker.setMaxValue(priceOptions.length - 1);
        picker.setMinValue(0);
        for (int i = 0; i < priceOptions.length; i++) {
            if (readyLiveInfo.getPrivate_price().equals(priceOptions[i])) {
                picker.setValue(i);
            }
        }
        privatePrice = readyLiveInfo.getPrivate_price();
        picker.setOnValueChangedListener(this::onFirstPriceChanged);
        hideDivider(picker);
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> confirmFirstPrice(dialog, v));
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        Display d = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = (int) (d.getWidth() * 0.85);
        window.setAttributes(p);
        dialog.setContentView(view);
        dialog.show();
    }

    private void onFirstPriceChanged(NumberPicker picker, int oldVal, int newVal) {
        // Maps the picker index back into the same priceOptions array.
        privatePrice = priceOptions[newVal];
    }

    final void confirmFirstPrice(Dialog dialog, View view) {
        // Saves the choice as confirmPrice does, then calls hideLevelConfig(), which pairs with
        // the isLevelConfigHidden() check in initViews that starts this chain.
        readyLiveInfo.setPrivate_price(privatePrice);
        presenter.updateLiveInfo(null, privatePrice, null, null);
        dialog.dismiss();
        MoKaApplication.getInstance().hideLevelConfig();
    }

}
