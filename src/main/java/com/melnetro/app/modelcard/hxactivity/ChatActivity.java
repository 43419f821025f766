/*
 * Chat screen for one-to-one chats, group chats and chat rooms, built on the chat SDK's
 * conversation and message types. onCreate binds the views, then reads the intent to pick the chat
 * type, load the conversation and attach the message adapter; a chat room does this only after its
 * asynchronous join succeeds. Every send path checks the static blacklist flag, builds an
 * EMMessage with type and sender attributes, adds it to the conversation and refreshes the
 * adapter. Results from pickers, dialogs and detail screens come back through onActivityResult,
 * keyed by request code. SDK events are registered in onResume and unregistered in onStop, and
 * one-to-one chats reload the peer profile and the top order/album bar on each resume.
 */
package com.melnetro.app.modelcard.hxactivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.DynamicDrawableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.EMChatRoomChangeListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.EMValueCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.applib.model.GroupRemoveListener;
import com.easemob.applib.model.HXNotifier;
import com.easemob.applib.utils.MokaHXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatRoom;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;
import com.easemob.util.PathUtil;
import com.easemob.util.VoiceRecorder;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.BaseActivity;
import com.melnetro.app.modelcard.activity.CameraSetActivity;
import com.melnetro.app.modelcard.activity.CovenantDetailActivity;
import com.melnetro.app.modelcard.activity.GroupChatAtActivity;
import com.melnetro.app.modelcard.activity.LiveRecorderActivity;
import com.melnetro.app.modelcard.activity.PrivateVideoWaitActivity;
import com.melnetro.app.modelcard.activity.ShootActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.chat.ChatMessageAdapter;
import com.melnetro.app.modelcard.chat.ExpressionGridAdapter;
import com.melnetro.app.modelcard.chat.ExpressionPagerAdapter;
import com.melnetro.app.modelcard.chat.MediaPlayerHelper;
import com.melnetro.app.modelcard.request.ChatBarApi;
import com.melnetro.app.modelcard.request.GetSimpleInfoRequest;
import com.melnetro.app.modelcard.request.GetUrlRequest;
import com.melnetro.app.modelcard.request.GroupChatRequest;
import com.melnetro.app.modelcard.request.PrivatePhoneApi;
import com.melnetro.app.modelcard.request.RewardCreateRequest;
import com.melnetro.app.modelcard.request.UserApi;
import com.melnetro.app.modelcard.model.entity.AlbumDetail;
import com.melnetro.app.modelcard.model.entity.Covenant;
import com.melnetro.app.modelcard.model.entity.RXEntity;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.model.entity.UserInfo;
import com.melnetro.app.modelcard.model.entity.VirtualGift;
import com.melnetro.app.modelcard.model.util.ParseAlbumDetailList;
import com.melnetro.app.modelcard.model.util.ParseCovenant;
import com.melnetro.app.modelcard.service.VoiceCallServices;
import com.melnetro.app.modelcard.subscription.ApiSubscriber;
import com.melnetro.app.modelcard.subscription.RequestFactory;
import com.melnetro.app.modelcard.subscription.ResponseCallback;
import com.melnetro.app.modelcard.subscription.SchedulerTransformer;
import com.melnetro.app.modelcard.util.ActivityStack;
import com.melnetro.app.modelcard.util.CommonUtils;
import com.melnetro.app.modelcard.util.GiftRewardDialog;
import com.melnetro.app.modelcard.util.ImagePathUtils;
import com.melnetro.app.modelcard.util.Logger;
import com.melnetro.app.modelcard.util.RewardMessageSender;
import com.melnetro.app.modelcard.util.RxEventBus;
import com.melnetro.app.modelcard.util.SmileyUtils;
import com.melnetro.app.modelcard.util.StringUtils;
import com.melnetro.app.modelcard.widget.GridViewInScroller;
import com.melnetro.app.modelcard.widget.PasteEditText;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity behind every chat kind; it also serves as the click listener for its own buttons and
 * the reward dialog, the SDK event listener while resumed, and the callback target of
 * ChatMessageAdapter.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, EMEventListener, ChatMessageAdapter.MessageCallback {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; the public
     * ones can be used by other screens that start activities on this one's behalf, so each value
     * must stay distinct from the others.
     */
    private static final int REQUEST_CODE_EMPTY_HISTORY = 2;
    public static final int REQUEST_CODE_CONTEXT_MENU = 3;
    private static final int REQUEST_CODE_MAP = 4;
    public static final int REQUEST_CODE_TEXT = 5;
    public static final int REQUEST_CODE_VOICE = 6;
    public static final int REQUEST_CODE_PICTURE = 7;
    private static final int REQUEST_CODE_LOCATION = 8;
    public static final int REQUEST_CODE_FILE = 10;
    public static final int REQUEST_CODE_COPY_AND_PASTE = 11;
    public static final int REQUEST_CODE_VIDEO = 14;
    public static final int REQUEST_CODE_CAMERA = 18;
    public static final int REQUEST_CODE_LOCAL = 19;
    public static final int REQUEST_CODE_GROUP_DETAIL = 21;
    public static final int REQUEST_CODE_SELECT_VIDEO = 23;
    public static final int REQUEST_CODE_SELECT_FILE = 24;
    public static final int REQUEST_CODE_ADD_TO_BALCKLIST = 25;
    public static final int REQUEST_CODE_SETTING = 26;
    /**
     * Request code for the group member picker opened by AtInputFilter; its result is handled
     * outside the RESULT_OK chain in onActivityResult.
     */
    public static final int MSG_TYPE_AT = 888;

    /**
     * Conversation index read by resendMessage; being static, it holds whatever value was last
     * assigned to it, across instances.
     */
    static int messagePosition;
    /**
     * Path the camera writes to, set by takePhoto before the camera starts and read back for
     * REQUEST_CODE_CAMERA; static so the value is kept across instances in the same process.
     */
    private static String cameraImagePath;

    /**
     * Set in onCreate and cleared in onDestroy, giving static access to the live chat screen.
     */
    public static ChatActivity activityInstance = null;
    /**
     * Static blacklist flag written from the peer profile in onUserInfoLoaded, startVideoCall and
     * startVoiceCall; every send method and the panel buttons refuse to act while it is true.
     */
    public static boolean inBlacklist = false;
    // 给谁发送消息
    private String chatId;
    /**
     * 1 means one-to-one, 2 means group; initIntentData treats any other value as a chat room, and
     * loadConversation only handles 1, 2 and 3.
     */
    private int chatType;
    /**
     * Set by loadConversation; for a chat room that happens only after the join callback, so
     * earlier use of it depends on chatType.
     */
    private EMConversation conversation;
    private ImageView emoticonsNormalIcon;
    private ImageView emoticonsCheckedIcon;
    private RelativeLayout inputLayout;
    private ProgressBar loadMoreProgress;
    /**
     * Checked by the pull-to-refresh handler before loading older pages and cleared after each
     * load.
     */
    private boolean isLoadingMore;
    private boolean inProgress;
    GroupChangeListener groupListener;
    private EMChatRoomChangeListener chatRoomListener;
    ChatMessageAdapter messageAdapter;
    private Button moreButton;
    private ImageButton rightTitleButton;
    private TextView titleView;
    private ImageView addIcon;
    private String headPic;
    private String nickName;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Comma-joined ids of the members mentioned in the last group text, sent as the remindEId
     * attribute.
     */
    private String atMemberIds;
    UserInfo userInfo;
    private PopupWindow tipPopup;
    MokaDialogBuilder tipDialog;

    private PowerManager.WakeLock wakeLock;
    private VoiceRecorder voiceRecorder;
    private ImageView voiceCallButton;
    private ImageView videoCallButton;

    private String pendingAtText;
    private String lastAtName;
    private AlertDialog rewardDialog;
    /**
     * Code from the intent, sent once as a text message when the window first gains focus and then
     * set to null.
     */
    private String auctionCode;
    /**
     * Group member list filled asynchronously by loadGroupMembers; it stays null until that
     * response arrives, and mention lookups skip the search while it is null.
     */
    private List<User> groupMembers;

    /** 订单名称*/
    private TextView orderNameText;
    /** 下单金额*/
    private TextView moneyText;
    /** 购买*/
    private TextView buyText;
    /** 封面图*/
    private ImageView barCoverImage;
    /** 约拍封面图*/
    private ImageView progressCoverImage;
    /** 约拍/套系名称*/
    private TextView barSetNameText;
    /** 约拍流程界面*/
    private View barProgressLayout;
    /** 约拍/套系的父界面*/
    private View chatBar;
    /** 套系界面*/
    private View albumView;
    /** 约拍阶段节点父界面*/
    private View covenantState1Layout;
    private View covenantState2Layout;
    private View covenantState3Layout;
    private View covenantState4Layout;
    /** 约拍阶段节点初始图标*/
    private ImageView covenantStateImage1;
    private ImageView covenantStateImage2;
    private ImageView covenantStateImage3;
    private ImageView covenantStateImage4;
    /** 约拍阶段节点说明文字*/
    private TextView covenantStateText1;
    private TextView covenantStateText2;
    private TextView covenantStateText3;
    private  TextView covenantStateText4;


    /**
     * Last covenant parsed by loadCovenant; UpdateViewReceiver compares broadcast ids against its
     * id to decide on a reload.
     */
    private Covenant covenant;

    public String pendingId;
    public EMGroup group;
    public EMChatRoom chatRoom;
    /**
     * When true, each send method marks its message with the em_robot_message attribute.
     */
    public boolean isRobotChat;
    /**
     * Registered at most once by registerCovenantReceiver and unregistered in onDestroy only when
     * non-null.
     */
    UpdateViewReceiver updateReceiver;

    private View recordingContainer;
    private ImageView micImage;
    private TextView recordingHint;
    private ListView messageListView;
    private PasteEditText inputEditText;
    private View keyboardModeButton;
    private View voiceModeButton;
    private View sendButton;
    private View pressToSpeakButton;
    //表情父布局 表情和按钮
    private LinearLayout faceContainer;
    //按钮父布局
    private LinearLayout buttonContainer;
    private View moreView;
    private ClipboardManager clipboardManager;
    private ViewPager expressionPager;
    private InputMethodManager inputMethodManager;
    /**
     * Names ee_1 to ee_35 from buildEmojiNames, split across the two expression pages.
     */
    private List<String> emojiNames;
    //录音图片
    private Drawable[] recordAnimFrames;
    /**
     * Rows per database page when loading older messages, and the threshold below which
     * loadConversation fills memory from the database.
     */
    private final int pageSize = 20;
    /**
     * Cleared once a database page comes back short or empty, after which pull-to-refresh only
     * shows the no-more-messages toast.
     */
    private boolean hasMoreMessages = true;
    /**
     * Makes the privacy tip appear at most once per activity instance.
     */
    private boolean showTipOnFocus = true;
    /**
     * Mirror of the peer's message permission, pushed to the adapter through setConnected.
     */
    private boolean messageEnabled = true;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        activityInstance = this;
        // initViews must run first because initIntentData uses its views. messageAdapter is
        // created inside initIntentData, so the callback can only be set afterwards. For a chat
        // room it is created after the join, and the callback is set there.
        initViews();
        initIntentData();
        if (messageAdapter != null)
            messageAdapter.setCallback(this);
        // The subscription is added to rxManager alongside this activity's request subscriptions.
        subscribeRxEntity();
	}

    /**
     * Listens on the app event bus for RXEntity events and hands each one to
     * showPrivatePhoneDialog on the main thread, where dialogs can be shown.
     */
    private void subscribeRxEntity() {
        rxManager.add(RxEventBus.getInstance().observeEvent(RXEntity.class).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(rxEntity -> showPrivatePhoneDialog(rxEntity)));

    }

    /**
     * Shows a message dialog only for the private_phone_show_dialog action with data type "1",
     * casting the value to the message text; the dialog is built on the activity at the top of
     * ActivityStack, which need not be this chat screen.
     */
    static void showPrivatePhoneDialog(RXEntity rxEntity) {
        if (rxEntity.getDoAction().equals("private_phone_show_dialog") && rxEntity.getRxDataType().equals("1")) {
            new MokaDialogBuilder(ActivityStack.getInstance().getActivities().peek()).setMessage((String) rxEntity.getVlaue()).setPositiveButton("确定", null).show();
        }
    }

    /**
     * Looks up every view, wires listeners and builds the emoji pages; it runs before
     * initIntentData, which uses these fields.
     */
    protected void initViews() {
        //约拍套系
        chatBar = findViewById(R.id.chat_bar);
        barSetNameText = (TextView) findViewById(R.id.tv_set_name);
        progressCoverImage = (ImageView) findViewById(R.id.iv_progerss_cover);
        barCoverImage =  (ImageView) findViewById(R.id.iv_bar_cover);
        barProgressLayout= findViewById(R.id.ll_bar_progress);
        albumView = findViewById(R.id.rl_album_view);
        buyText = (TextView) findViewById(R.id.tv_bar_buy);
        orderNameText = (TextView) findViewById(R.id.tv_bar_order_name);
        moneyText = (TextView) findViewById(R.id.tv_money);
        covenantState1Layout = findViewById(R.id.ll_covenant_state1);
        covenantState2Layout = findViewById(R.id.ll_covenant_state2);
        covenantState3Layout = findViewById(R.id.ll_covenant_state3);
        covenantState4Layout = findViewById(R.id.ll_covenant_state4);
        covenantStateImage1 = (ImageView) findViewById(R.id.iv_covenant_stateImg1);
        covenantStateImage2 = (ImageView) findViewById(R.id.iv_covenant_stateImg2);
        covenantStateImage3 = (ImageView) findViewById(R.id.iv_covenant_stateImg3);
        covenantStateImage4 = (ImageView) findViewById(R.id.iv_covenant_stateImg4);
        covenantStateText1 = (TextView) findViewById(R.id.tv_covenant_state1);
        covenantStateText2 = (TextView) findViewById(R.id.tv_covenant_state2);
        covenantStateText3 = (TextView) findViewById(R.id.tv_covenant_state3);
        covenantStateText4 = (TextView) findViewById(R.id.tv_covenant_state4);
        titleView = (TextView) findViewById(R.id.tv_title_bar_title);
        findViewById(R.id.ib_title_bar_left).setOnClickListener(this);
        rightTitleButton = (ImageButton) findViewById(R.id.ib_title_bar_right);
        rightTitleButton.setOnClickListener(this);
        rightTitleButton.setVisibility(View.VISIBLE);
        addIcon = (ImageView) findViewById(R.id.new_add_icon);
        addIcon.setOnClickListener(this);
        recordingContainer = findViewById(R.id.recording_container);
        micImage = (ImageView) findViewById(R.id.mic_image);
        recordingHint = (TextView) findViewById(R.id.recording_hint);
        messageListView = (ListView) findViewById(R.id.list);
        inputEditText = (PasteEditText) findViewById(R.id.et_sendmessage);
        keyboardModeButton = findViewById(R.id.btn_set_mode_keyboard);
        inputLayout = (RelativeLayout) findViewById(R.id.edittext_layout);
        voiceModeButton = findViewById(R.id.btn_set_mode_voice);
        sendButton = findViewById(R.id.btn_send);
        pressToSpeakButton = findViewById(R.id.btn_press_to_speak);
        expressionPager = (ViewPager) findViewById(R.id.vPager);
        faceContainer = (LinearLayout) findViewById(R.id.ll_face_container);
        buttonContainer = (LinearLayout) findViewById(R.id.ll_btn_container);
        emoticonsNormalIcon = (ImageView) findViewById(R.id.iv_emoticons_normal);
        emoticonsCheckedIcon = (ImageView) findViewById(R.id.iv_emoticons_checked);
        loadMoreProgress = (ProgressBar) findViewById(R.id.pb_load_more);
        moreButton = (Button) findViewById(R.id.btn_more);
        emoticonsNormalIcon.setVisibility(View.VISIBLE);
        emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
        moreView = findViewById(R.id.more);
        inputLayout.setBackgroundResource(R.drawable.input_bar_bg_normal);
        voiceCallButton = (ImageView) findViewById(R.id.btn_voice_call);
        videoCallButton = (ImageView) findViewById(R.id.btn_video_call);
        findViewById(R.id.btn_reward).setOnClickListener(this);
        // Frame order matters: the voice recorder's handler messages select a frame by array
        // index.
        recordAnimFrames = new Drawable[]{
                getResources().getDrawable(R.drawable.record_animate_01), getResources().getDrawable(R.drawable.record_animate_02),
                getResources().getDrawable(R.drawable.record_animate_03), getResources().getDrawable(R.drawable.record_animate_04),
                getResources().getDrawable(R.drawable.record_animate_05), getResources().getDrawable(R.drawable.record_animate_06),
                getResources().getDrawable(R.drawable.record_animate_07), getResources().getDrawable(R.drawable.record_animate_08),
                getResources().getDrawable(R.drawable.record_animate_09), getResources().getDrawable(R.drawable.record_animate_10),
                getResources().getDrawable(R.drawable.record_animate_11), getResources().getDrawable(R.drawable.record_animate_12),
                getResources().getDrawable(R.drawable.record_animate_13), getResources().getDrawable(R.drawable.record_animate_14), };
        // With 35 names, page 1 gets ee_1 to ee_20 and page 2 gets ee_21 to ee_35, and each page
        // ends with a delete key.
        emojiNames = buildEmojiNames(35);

        // 表情list
        List<View> views = new ArrayList<View>();
        views.add(createExpressionPage(1));
        views.add(createExpressionPage(2));
        expressionPager.setAdapter(new ExpressionPagerAdapter(views));

        // Focusing the input layout rather than the text field keeps the keyboard closed when the
        // screen opens.
        inputLayout.requestFocus();
        // The recorder reports animation frame indices to micHandler, which swaps the microphone
        // image.
        voiceRecorder = new VoiceRecorder(micHandler);
        pressToSpeakButton.setOnTouchListener(new VoiceTouchListener());
        // Switches the input bar background between its active and normal drawables as the text
        // field gains and loses focus.
        inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    inputLayout.setBackgroundResource(R.drawable.input_bar_bg_active);
                } else {
                    inputLayout.setBackgroundResource(R.drawable.input_bar_bg_normal);

                }

            }
        });
        // Tapping the text field closes the emoji and button panels so the keyboard has the space.
        inputEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputLayout.setBackgroundResource(R.drawable.input_bar_bg_active);
                moreView.setVisibility(View.GONE);
                emoticonsNormalIcon.setVisibility(View.VISIBLE);
                emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
                faceContainer.setVisibility(View.GONE);
                buttonContainer.setVisibility(View.GONE);
            }
        });

        // Keeps exactly one of the send and more buttons visible: typing "a" shows send, and
        // clearing the field back to empty shows more again.
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    moreButton.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                } else {
                    moreButton.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 监听@输入
        inputEditText.setFilters(new InputFilter[]{new AtInputFilter()});
        // Pulling down at the top of the list loads older messages from the local database rather
        // than the server.
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.chat_swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R
                .color.holo_red_light);

        // The 1000 ms delay lets the refresh animation show before the synchronous database load
        // runs.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 延迟1s后加载更多消息并停止刷新
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 可以查看更多信息
                        if (messageListView.getFirstVisiblePosition() == 0 && !isLoadingMore && hasMoreMessages) {
                            // Loads up to pageSize messages older than the adapter's first row,
                            // using the one-to-one loader for chatType 1 and the group loader for
                            // every other type.
                            List<EMMessage> messages;
                            try {
                                if (chatType == 1)
                                    messages = conversation.loadMoreMsgFromDB(messageAdapter.getMessage(0).getMsgId(), pageSize);
                                else
                                    messages = conversation.loadMoreGroupMsgFromDB(messageAdapter.getMessage(0).getMsgId(), pageSize);
                            } catch (Exception e1) {
                                swipeRefreshLayout.setRefreshing(false);
                                return;
                            }
                            // A full page means older rows may remain; for example 20 rows keeps
                            // paging on, 12 rows or none turns it off, and the list scrolls to the
                            // last newly loaded row so the view does not jump.
                            if (messages.size() > 0) {
                                messageAdapter.notifyDataSetChanged();
                                messageAdapter.refreshAndScrollTo(messages.size() - 1);
                                if (messages.size() != pageSize) {
                                    hasMoreMessages = false;
                                }
                            } else {
                                hasMoreMessages = false;
                            }
                            isLoadingMore = false;
                        } else {
                            // Reached when the list is not at its top, a load is running or no
                            // older messages remain.
                            Toast.makeText(ChatActivity.this, getResources().getString(R.string.no_more_messages), Toast.LENGTH_SHORT).show();
                        }
                        // The spinner stops on every branch except the caught failure, which stops
                        // it itself.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 1000);
            }
        });
    }

    /**
     * Reads the intent and sets up the conversation; the order below matters because
     * loadConversation must run before initMessageList, and forwarding needs both.
     */
    private void initIntentData() {
        emoticonsNormalIcon.setOnClickListener(this);
        emoticonsCheckedIcon.setOnClickListener(this);
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Dim screen wake lock held while a voice clip records; it is released on finger up, on a
        // failed start and in onPause.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
        // 判断单聊还是群聊
        chatType = getIntent().getIntExtra("chatType", 1);
        auctionCode = getIntent().getStringExtra("auctionCode");
        // One-to-one: peer id, avatar and nickname come from the intent, and loadUserInfo
        // refreshes the profile asynchronously.
        if(chatType == 1){ // 单聊
            chatId = getIntent().getStringExtra("userId");
            headPic = getIntent().getStringExtra("head_pic");
            nickName = getIntent().getStringExtra("nick");
            rightTitleButton.setImageResource(R.drawable.chat_detail);
            addIcon.setVisibility(View.VISIBLE);
            loadUserInfo();
        }else{
            // Order, reward and call features exist only in one-to-one chats, so their containers
            // are hidden for groups and rooms.
            findViewById(R.id.ll_covenant).setVisibility(View.GONE);
            findViewById(R.id.container_reward).setVisibility(View.GONE);
            findViewById(R.id.container_voice_call).setVisibility(View.GONE);
            findViewById(R.id.container_video_call).setVisibility(View.GONE);
            chatId = getIntent().getStringExtra("groupId");
            if (chatType == 2) { // 群聊
                loadGroupMembers(chatId);
                initGroup();
            } else { // 聊天室
                // A chat room builds its conversation and list inside the join callback, which is
                // why the block below skips chatType 3.
                joinChatRoom2();
            }
            rightTitleButton.setImageResource(R.drawable.group_detail);
        }
        if (chatType != 3) {
            loadConversation();
            initMessageList();
            // A forwarded message id in the intent is re-sent into this chat once the conversation
            // and adapter exist.
            String forward_msg_id = getIntent().getStringExtra("forward_msg_id");
            if (forward_msg_id != null)
                forwardMessage(forward_msg_id);
        }
    }

    /**
     * Builds the privacy tip popup in code; text from the current language pack replaces the
     * built-in title and body when it is non-empty.
     */
    private void showPrivacyTip() {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setPadding(35,15,25,15);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("请注意个人隐私");
        title.setTextColor(getResources().getColor(R.color.white));
        title.setTextSize(16);
        linearLayout.addView(title);
        TextView content = new TextView(this);
        content.setPadding(0,10,0,0);
        content.setLineSpacing(0, 1.2f);
        content.setText("各位亲，聊天时不要泄露个人隐私，对方身份不确定时请不要告知对方手机、微信等个人信息。广告、欺骗、粗鲁行为将会收到严厉处罚。");
        if (MoKaApplication.hasLang()) {
            if (!TextUtils.isEmpty(MoKaApplication.currentLang.getChat_title()))
                title.setText(MoKaApplication.currentLang.getChat_title());
            if (!TextUtils.isEmpty(MoKaApplication.currentLang.getChat_desc()))
                content.setText(MoKaApplication.currentLang.getChat_desc());
        }
        content.setTextColor(getResources().getColor(R.color.white));
        content.setTextSize(14);
        linearLayout.addView(content);
        // Any touch on the tip dismisses it and returns false so the touch is not consumed.
        linearLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tipPopup.dismiss();
                tipPopup = null;
                return false;
            }
        });
        // Popup width is the display width minus 100 pixels, so 1080 gives 980.
        tipPopup = new PopupWindow(linearLayout,getWindowManager().getDefaultDisplay().getWidth() - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipPopup.setAnimationStyle(R.style.chat_text_del_tips_style);
        tipPopup.setOutsideTouchable(true);
        tipPopup.setTouchable(true);
        tipPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.chat_tip));
        // Dismissal, by touch or from outside, records that the first-start tip has been seen.
        tipPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                MoKaApplication.getInstance().saveChatFirstStart(false);
            }
        });
        // Centers the popup over the bottom bar and places it above the bar: x = barX + (barWidth
        // - popupWidth) / 2, so a 1080 px bar at x 0 with a 980 px popup gives x 50; y = barY -
        // barHeight - contentHeight - 30.
        final View parent = findViewById(R.id.bar_bottom);
        final int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // measure(0, 0) measures the content unconstrained so its height is known before the popup
        // is shown.
        linearLayout.measure(0,0);
        tipPopup.showAtLocation(parent, Gravity.NO_GRAVITY, location[0] + (parent.getWidth() - tipPopup.getWidth()) / 2, location[1] - parent.getHeight() - linearLayout.getMeasuredHeight() - 30);
    }

    /**
     * Fetches the peer profile for chatId; it runs at startup and on every resume in one-to-one
     * chats, so blacklist and permission state follow server changes.
     */
    private void loadUserInfo() {
        rxManager.add(RequestFactory.create(UserApi.class).getUserInfo(chatId).compose(new SchedulerTransformer()).subscribe(new ResponseCallback() {
            @Override
            public void onSuccess(Object param) {
                onUserInfoLoaded((UserInfo) param);
            }
        }));
    }

    /**
     * Caches the profile in the application's user cache, updates the blacklist flag, message
     * permission and title.
     */
    private void onUserInfoLoaded(UserInfo userInfo) {
        this.userInfo = userInfo;
        // 将对方信息临时放到内存中，如黑名单信息等，方便聊天界面使用
        MoKaApplication.getInstance().getUserInfoCache().put(chatId, this.userInfo);
        // A blacklist value that is non-empty and not "0" sets the flag; "1" sets it, while null,
        // "" or "0" clear it.
        if (!TextUtils.isEmpty(userInfo.getIsblack()) && !"0".equals(userInfo.getIsblack()))
            inBlacklist = true;
        else
            inBlacklist = false;
        nickName = userInfo.getNickname();

        // Status "6219" turns messaging off and "0" turns it on; any other status leaves the
        // previous state. The adapter exists by then because initIntentData creates it right after
        // starting this request.
        if(userInfo.getMessageEnable().getStatus().equals("6219")){
            messageEnabled = false;
            messageAdapter.setConnected(messageEnabled);
        }else if(userInfo.getMessageEnable().getStatus().equals("0")){
            messageEnabled = true;
            messageAdapter.setConnected(messageEnabled);
        }
        titleView.setText(nickName);
    }

    /**
     * Opens the SDK conversation of the matching type, marks it read and preloads one page if
     * memory holds less than a page.
     */
    protected void loadConversation() {
        try {
            if(chatType == 1)
                conversation = EMChatManager.getInstance().getConversationByType(chatId,
                        EMConversation.EMConversationType.Chat); // 获取会话
            else if(chatType == 2)
                conversation = EMChatManager.getInstance().getConversationByType(chatId,
                        EMConversation.EMConversationType.GroupChat); // 获取会话
            else if(chatType == 3)
                conversation = EMChatManager.getInstance().getConversationByType(chatId,
                        EMConversation.EMConversationType.ChatRoom); // 获取会话
        } catch (Exception e) {
            // When the conversation cannot be opened, the screen closes rather than run without
            // one.
            Toast.makeText(this, "请先登录聊天服务器！", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // 把此会话的未读数置为0
        conversation.markAllMessagesAsRead();
        // 内存中的消息不足一页时，从数据库加载

        List<EMMessage> msgs = conversation.getAllMessages();
        // Example: 5 messages in memory and 50 in the database, both below pageSize, so up to 20
        // older than the first in-memory message are loaded; with none in memory the start id
        // stays null.
        int msgCount = msgs != null ? msgs.size() : 0;
        if (msgCount < conversation.getAllMsgCount() && msgCount < pageSize) {
            String msgId = null;
            if (msgs != null && msgs.size() > 0) {
                msgId = msgs.get(0).getMsgId();
            }
            if (chatType == 1) {
                conversation.loadMoreMsgFromDB(msgId, pageSize);
            } else {
                conversation.loadMoreGroupMsgFromDB(msgId, pageSize);
            }
        }

        // The room listener is registered for every chat type, but each callback acts only when
        // the room id equals chatId.
        chatRoomListener = new EMChatRoomChangeListener() {

            @Override
            public void onChatRoomDestroyed(String roomId, String roomName) {
                if (roomId.equals(chatId)) {
                    finish();
                }
            }

            @Override
            public void onMemberJoined(String roomId, String participant) {
            }

            @Override
            public void onMemberExited(String roomId, String roomName, String participant) {

            }

            @Override
            public void onMemberKicked(String roomId, String roomName, String participant) {
                // Only a kick of the current user makes this screen leave the room and close.
                if (roomId.equals(chatId)) {
                    String curUser = EMChatManager.getInstance().getCurrentUser();
                    if (curUser.equals(participant)) {
                        EMChatManager.getInstance().leaveChatRoom(chatId);
                        finish();
                    }
                }
            }

        };
        // Removed again in onDestroy.
        EMChatManager.getInstance().addChatRoomChangeListener(chatRoomListener);
    }

    /**
     * 初始化消息列表
     */
    protected void initMessageList() {
        // Creates the adapter for this chat and scrolls to the newest message; callers set the
        // adapter callback afterwards.
        messageAdapter = new ChatMessageAdapter(this, chatId, chatType);
        messageListView.setAdapter(messageAdapter);
        messageListView.setOnScrollListener(new ScrollListener());
        messageAdapter.refreshAndScrollToBottom();
        // Touching the list hides the keyboard and both panels; returning false lets the list
        // still scroll.
        messageListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                moreView.setVisibility(View.GONE);
                emoticonsNormalIcon.setVisibility(View.VISIBLE);
                emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
                faceContainer.setVisibility(View.GONE);
                buttonContainer.setVisibility(View.GONE);
                return false;
            }
        });
    }

    /**
     * The group may not be in the local group cache, in which case the raw id is shown as the
     * title; the change listener is removed in onDestroy.
     */
    protected void initGroup() {
        group = EMGroupManager.getInstance().getGroup(chatId);
        if (group != null)
            titleView.setText(group.getGroupName());
        else
            titleView.setText(chatId);
        groupListener = new GroupChangeListener();
        // 注册一个群聊变动监听listener
        EMGroupManager.getInstance().addGroupChangeListener(groupListener);
    }

    protected void joinChatRoom2() {
        // The blocking dialog stays until the join succeeds or fails.
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", "Joining......");
        EMChatManager.getInstance().joinChatRoom(chatId, new EMValueCallBack() {
            @Override
            public void onSuccess(Object value) {
                // The SDK result is cast to EMChatRoom and handled below.
                onRoomJoined((EMChatRoom)value);
            }

            public void onRoomJoined(EMChatRoom value) {
                // 聊天室加入成功后，再去获取会话,开始聊天
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        chatRoom = EMChatManager.getInstance().getChatRoom(chatId);
                        if (chatRoom != null) {
                            titleView.setText(chatRoom.getName());
                        } else
                            titleView.setText(chatId);
                        // Conversation first, then adapter, then callback: the adapter needs the
                        // conversation, and the callback needs the adapter.
                        loadConversation();
                        initMessageList();
                        messageAdapter.setCallback(ChatActivity.this);
                    }
                });
            }

            @Override
            public void onError(final int error, String errorMsg) {
                EMLog.d("ChatActivity", "join room failure : " + error);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                });
                finish();
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 7 from any child screen is passed on as RESULT_OK and closes this chat as
        // well.
        if (resultCode == 7) {
            setResult(RESULT_OK);
            finish();
        } else {
            // Context menu results: 1 copies, 2 deletes, 8 inserts a mention of the message's
            // sender; the position comes from the returned intent.
            if (requestCode == REQUEST_CODE_CONTEXT_MENU) {
                switch (resultCode) {
                    case 1: // 复制消息
                        EMMessage copyMsg = messageAdapter.getMessage(data.getIntExtra("position", -1));
                        // The cast assumes the copied message has a text body.
                        clipboardManager.setText(((TextMessageBody) copyMsg.getBody()).getMessage());
                        break;
                    case 2: // 删除消息
                        EMMessage deleteMsg = messageAdapter.getMessage(data.getIntExtra("position", -1));
                        conversation.removeMessage(deleteMsg.getMsgId());
                        // After a delete the list scrolls one row above the removed one, so
                        // deleting row 5 shows row 4.
                        messageAdapter.refreshAndScrollTo(data.getIntExtra("position", messageAdapter.getCount()) - 1);
                        break;

                    case 3:
                        EMMessage resendMsg = messageAdapter.getMessage(data.getIntExtra("position", 0));
                        break;
                    case 8: // At消息
                        // Same mention logic as insertAtMember, applied to the long-pressed
                        // message.
                        EMMessage atMsg = messageAdapter.getMessage(data.getIntExtra("position", 0));
                        // 截取环信传过来的username
                        String atFrom = atMsg.getFrom() + " ";
                        String atUserNames = " ";
                        if (groupMembers != null) {
                            for (int i = 0; i < groupMembers.size(); i++) {
                                if (groupMembers.get(i).getId().equals(atMsg.getFrom())) {
                                    atUserNames = "@" + groupMembers.get(i).getNickname() + " ";
                                    break;
                                }
                            }

                        }
                        // Example: sender "u9" with nickname Ann gives ["u9"] and ["@Ann"],
                        // mapping u9 to @Ann; with no member found the names string is a single
                        // space, which splits to an empty array, so nothing is stored.
                        String[] tempFrom = atFrom.split(" ");
                        String[] tempNames = atUserNames.split(" ");
                        if (tempFrom != null && tempFrom.length > 0) {
                            for (int i = 0; i < tempFrom.length; i++) {
                                if (tempNames.length > i)
                                    atMembers.put(tempFrom[i], tempNames[i]);
                            }
                        }
                        // The name is appended to the running mention text so earlier mentions
                        // keep their highlight.
                        if (pendingAtText == null)
                            pendingAtText = atUserNames;
                        else
                            pendingAtText = pendingAtText + atUserNames;
                        // 记录下光标这次选中的人名
                        lastAtName = atUserNames;
                        // The name goes in at the cursor, then the one character just before the
                        // old cursor is removed.
                        int selection = inputEditText.getSelectionStart();
                        inputEditText.getText().insert(selection, lastAtName);
                        if (selection >= 1) {
                            inputEditText.getText().replace(selection - 1, selection, "");
                        }
                        // Rebuilds the whole input with drawn spans for every pending mention.
                        highlightAtMentions(pendingAtText);
                        break;
                    default:
                        break;
                }
            }
            // Requests below are tested in order, and only the first match runs.
            if (resultCode == RESULT_OK) { // 清空消息
                if (requestCode == REQUEST_CODE_EMPTY_HISTORY) {
                    // 清空会话
                    EMChatManager.getInstance().clearConversation(chatId);
                    messageAdapter.refreshMessages();
                } else if (requestCode == REQUEST_CODE_CAMERA) { // 发送照片
                    // The path was fixed by takePhoto before the camera started.
                    if (cameraImagePath != null)
                        sendImageMessage(cameraImagePath);
                } else if (requestCode == REQUEST_CODE_SELECT_VIDEO) { // 发送选中的视频
                    // Duration arrives in milliseconds and is sent in whole seconds, so 15300
                    // becomes 15.
                    int duration = data.getIntExtra("dur", 0);
                    String videoPath = data.getStringExtra("path");
                    // The thumbnail file goes in the SDK image folder under a timestamped name.
                    File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
                    Bitmap bitmap = null;
                    FileOutputStream fos = null;
                    try {
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        // Uses the small system thumbnail, falling back to the app's video icon
                        // when none can be made.
                        bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MICRO_KIND);
                        if (bitmap == null) {
                            EMLog.d("chatactivity", "problem load video thumbnail bitmap,use default icon");
                            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_panel_video_icon);
                        }
                        fos = new FileOutputStream(file);

                        // JPEG at quality 100; the finally block closes the stream and recycles
                        // the bitmap on every path.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (bitmap != null) {
                            bitmap.recycle();
                            bitmap = null;
                        }
                    }

                    sendVideoMessage(videoPath, file.getAbsolutePath(), duration / 1000);

                } else if (requestCode == REQUEST_CODE_LOCAL) { // 发送本地图片
                    // A gallery pick delivers a content URI that sendImageFromUri resolves to a
                    // file path.
                    if (data != null) {
                        Uri selectedImage = data.getData();
                        if (selectedImage != null) {
                            sendImageFromUri(selectedImage);
                        }
                    }

                } else if (requestCode == REQUEST_CODE_SELECT_FILE) { // 发送选中的文件
                    // File picks are size-checked and resolved in sendFileFromUri.
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            sendFileFromUri(uri);
                        }
                    }

                } else if (requestCode == REQUEST_CODE_MAP) { // 地图
                    // The map screen must return a non-empty address; coordinates default to 0
                    // when missing.
                    double latitude = data.getDoubleExtra("latitude", 0);
                    double longitude = data.getDoubleExtra("longitude", 0);
                    String locationAddress = data.getStringExtra("address");
                    if (locationAddress != null && !locationAddress.equals("")) {
                        // Closes the more panel before the location is sent.
                        toggleMore(moreView);
                        sendLocationMessage(latitude, longitude, "", locationAddress);
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.unable_to_get_loaction), Toast.LENGTH_SHORT).show();
                    }

                } else if (requestCode == REQUEST_CODE_TEXT || requestCode == REQUEST_CODE_VOICE || requestCode == REQUEST_CODE_PICTURE
                        || requestCode == REQUEST_CODE_VIDEO || requestCode == REQUEST_CODE_LOCATION
                        || requestCode == REQUEST_CODE_FILE) { // 重发消息

                    // All resend codes share resendMessage, which re-queues the message at
                    // messagePosition.
                    resendMessage();

                } else if (requestCode == REQUEST_CODE_COPY_AND_PASTE) { // 粘贴
                    // Clipboard text beginning with the image marker prefix is treated as an image
                    // path once the prefix is removed; other text is ignored here.
                    if (!TextUtils.isEmpty(clipboardManager.getText())) {
                        String pasteText = clipboardManager.getText().toString();
                        if (pasteText.startsWith("EASEMOBIMG")) {
                            // 把图片前缀去掉，还原成正常的path
                            sendImageMessage(pasteText.replace("EASEMOBIMG", ""));
                        }

                    }

                } else if (requestCode == REQUEST_CODE_ADD_TO_BALCKLIST) { // 移入黑名单
                    // The position in the result selects the message whose sender is blacklisted.
                    EMMessage deleteMsg = messageAdapter.getMessage(data.getIntExtra("position", -1));
                    addToBlacklist(deleteMsg.getFrom());

                } else if (conversation.getMsgCount() > 0) {
                    messageAdapter.refreshMessages();
                    setResult(RESULT_OK);

                } else if (requestCode == REQUEST_CODE_GROUP_DETAIL) { // 退群或退出聊天室从详情返回
                    messageAdapter.refreshMessages();
                }
            }
            // Group member picker result, checked apart from the chain above. The ids and names
            // are space-separated in matching order, so "a b" with "@x @y" maps a to @x and b to
            // @y.
            if (requestCode == MSG_TYPE_AT && data != null && resultCode == RESULT_OK) {
                String atMemberId = data.getStringExtra("atNumberID");
                String atMemberName = data.getStringExtra("atNumberName");
                String[] tempFrom = atMemberId.split(" ");
                String[] tempNames = atMemberName.split(" ");
                if (tempFrom != null && tempFrom.length > 0) {
                    for (int i = 0; i < tempFrom.length; i++) {
                        if (tempNames.length > i)
                            atMembers.put(tempFrom[i], tempNames[i]);
                    }
                }
                // The picker's names are added to the running mention text used for highlighting.
                if (pendingAtText == null)
                    pendingAtText = atMemberName;
                else
                    pendingAtText = pendingAtText + atMemberName;
                // 记录下光标这次选中的人名
                lastAtName = atMemberName;
                // Replaces the typed @ that opened the picker: the names are inserted at the
                // cursor and the character just before it is removed.
                int selection = inputEditText.getSelectionStart();
                inputEditText.getText().insert(selection, lastAtName);
                if (selection >= 1) {
                    inputEditText.getText().replace(selection - 1, selection, "");
                }
                highlightAtMentions(pendingAtText);
            }
        }
    }

    /**
     * onClick
     */
    @Override
    public void onClick(View view) {
        // Not-connected message, loaded up front for the call paths.
        String st = getResources().getString(R.string.not_connect_to_server);
        switch (view.getId()) {
            case R.id.ib_title_bar_left:
                finish();
                break;
            case R.id.iv_emoticons_normal: // 点击显示表情框
                moreView.setVisibility(View.VISIBLE);
                emoticonsNormalIcon.setVisibility(View.INVISIBLE);
                emoticonsCheckedIcon.setVisibility(View.VISIBLE);
                buttonContainer.setVisibility(View.GONE);
                faceContainer.setVisibility(View.VISIBLE);
                hideKeyboard();
                break;
            case R.id.iv_emoticons_checked: // 点击隐藏表情框
                emoticonsNormalIcon.setVisibility(View.VISIBLE);
                emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
                buttonContainer.setVisibility(View.VISIBLE);
                faceContainer.setVisibility(View.GONE);
                moreView.setVisibility(View.GONE);
                break;
            // Text and emoji both go out as one text message built from the field's whole content.
            case R.id.btn_send: // 点击发送按钮(发文字和表情)
                String s = inputEditText.getText().toString();
                sendTextMessage(s);
                break;
            case R.id.btn_take_picture:
                // The more-panel buttons refuse to open pickers while the peer is blacklisted.
                if (inBlacklist) {
                    Toast.makeText(this, "你已将对方加入黑名单", Toast.LENGTH_SHORT).show();
                } else {
                    takePhoto();
                }
                break;
            case R.id.btn_picture:
                if (inBlacklist) {
                    Toast.makeText(this, "你已将对方加入黑名单", Toast.LENGTH_SHORT).show();
                } else {
                    pickImage();
                }
                break;
            case R.id.btn_location: // 位置
                if (inBlacklist) {
                    Toast.makeText(this, "你已将对方加入黑名单", Toast.LENGTH_SHORT).show();
                } else {
                    startActivityForResult(new Intent(this, BaiduMapActivity.class), REQUEST_CODE_MAP);
                }
                break;
            case R.id.btn_video:
                if (inBlacklist) {
                    Toast.makeText(this, "你已将对方加入黑名单", Toast.LENGTH_SHORT).show();
                } else {
                    startActivityForResult(new Intent(this, ImageGridActivity.class), REQUEST_CODE_SELECT_VIDEO);
                }
                break;
            case R.id.btn_covenant:
                // Starts the booking screen for the peer built from the loaded profile.
                startActivity(ShootActivity.newIntent(this, CommonUtils.toUser(userInfo), "发起约拍"));
                break;
            case R.id.btn_voice_call: // 单聊时，语音电话点击事件
                startVoiceCall(st);
                break;
            case R.id.btn_reward: // 单聊时，打赏点击事件
                // Opens the gift dialog; a chosen gift is sent as a reward message to the peer,
                // and a successful send scrolls the list to the bottom.
                GiftRewardDialog.getInstance(this, new GiftRewardDialog.RewardListener() {
                    @Override
                    public void onRewardSent(VirtualGift gift) {
                        RewardMessageSender rewardMessageSender = new RewardMessageSender();
                        rewardMessageSender.sendRewardMessageWithCallback(userInfo.getId(), userInfo.getId(), gift.getFree_coin(), "3", new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                messageAdapter.refreshAndScrollToBottom();
                            }

                            @Override
                            public void onError(int i, String s) {
                            }

                            @Override
                            public void onProgress(int i, String s) {
                            }
                        });
                    }
                }, "12", chatId);
                break;
            case R.id.btn_video_call:// 单聊时，视频电话点击事件
            // The video call button and the add icon fall through to the same private call
            // request; on success the waiting screen opens with the peer's avatar, nickname and
            // coin limit.
            case R.id.new_add_icon:
                // 私密电话请求
                RequestFactory.create(PrivatePhoneApi.class).readyPrivatePhone(userInfo.getId()).compose(new SchedulerTransformer()).subscribe(new ApiSubscriber() {
                    @Override
                    public void onSuccess(String param) {
                        startActivity(PrivateVideoWaitActivity.createIntent(ChatActivity.this, userInfo.getId(), userInfo.getHead_pic
                                (), userInfo.getNickname(), userInfo.getPrivate_phone_coin_limit()));
                    }
                });
                break;
            // The reward dialog's buttons use this activity as their listener, set in
            // createRewardDialog.
            case R.id.dialog_cance:
                rewardDialog.dismiss();
                break;
            case R.id.tv_coin_reward:
                rewardDialog.dismiss();
                sendReward();
                break;
            // The right title button opens chat details in one-to-one chats and group details
            // otherwise.
            case R.id.ib_title_bar_right:
                if (chatType == 1) {
                    openChatDetails();
                } else {
                    openGroupDetails();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reloads the peer profile before calling so blacklist state is fresh, then checks in order:
     * peer blocked by us, us blocked by the peer (inBlack "1"), SDK not connected; only when all
     * pass does the call screen open.
     */
    public void startVideoCall(final String st) {
        rxManager.add(RequestFactory.create(UserApi.class).getUserInfo(chatId).compose(new SchedulerTransformer()).subscribe(new ResponseCallback() {
            @Override
            public void onSuccess(Object param) {
                onUserChecked((UserInfo) param);
            }

            public void onUserChecked(UserInfo info) {
                userInfo = info;
                MoKaApplication.getInstance().getUserInfoCache().put(chatId, userInfo);
                if (!TextUtils.isEmpty(userInfo.getIsblack()) && !"0".equals(userInfo.getIsblack()))
                    inBlacklist = true;
                else
                    inBlacklist = false;
                if (inBlacklist) {
                    Toast.makeText(ChatActivity.this, "你已将对方加入黑名单", Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isNonEmpty(userInfo.getInBlack()) && userInfo.getInBlack().equals("1")) {
                    Toast.makeText(ChatActivity.this, "对方将你加入黑名单", Toast.LENGTH_SHORT).show();
                } else if (!EMChatManager.getInstance().isConnected()) {
                    Toast.makeText(ChatActivity.this, st, Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(ChatActivity.this, VideoCallActivity.class).putExtra("username", chatId).putExtra("isComingCall", false)
                            .putExtra("nick", nickName).putExtra("head_pic", headPic));
                    // The video button stays disabled until onResume enables it again, which
                    // blocks repeated taps.
                    videoCallButton.setEnabled(false);
                    toggleMore(null);
                }
            }
        }));
    }

    /**
     * Same checks as startVideoCall, but a voice call is started as a service rather than an
     * activity.
     */
    public void startVoiceCall(final String st) {
        rxManager.add(RequestFactory.create(UserApi.class).getUserInfo(chatId).compose(new SchedulerTransformer()).subscribe(new ResponseCallback() {
            @Override
            public void onSuccess(Object param) {
                onUserChecked((UserInfo) param);
            }

            public void onUserChecked(UserInfo info) {
                userInfo = info;
                MoKaApplication.getInstance().getUserInfoCache().put(chatId, userInfo);
                if (!TextUtils.isEmpty(userInfo.getIsblack()) && !"0".equals(userInfo.getIsblack()))
                    inBlacklist = true;
                else
                    inBlacklist = false;
                if (inBlacklist) {
                    Toast.makeText(ChatActivity.this, "你已将对方加入黑名单", Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isNonEmpty(userInfo.getInBlack()) && userInfo.getInBlack().equals("1")) {
                    Toast.makeText(ChatActivity.this, "对方将你加入黑名单", Toast.LENGTH_SHORT).show();
                } else if (!EMChatManager.getInstance().isConnected()) {
                    Toast.makeText(ChatActivity.this, st, Toast.LENGTH_SHORT).show();
                } else {
                    startService(new Intent(ChatActivity.this, VoiceCallServices.class).putExtra("username", chatId).putExtra("isComingCall", false));
                    toggleMore(null);
                }
            }
        }));
    }

    /**
     * 发送打赏消息
     */
    private void sendReward() {
        // 发送请求
        String extraInfo = "{\"1\":0,\"2\":\"0\",\"3\":\" " + userInfo.getSetting().getMessage().getMessage_reward() + "\"}";
        RewardCreateRequest request = new RewardCreateRequest("12", userInfo.getId(), null, extraInfo, "", "");
        // The handler binds the request to its callback before the request is executed.
        new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                // Status 0 means success and scrolls to the newest message; the server's message
                // is shown either way.
                if (response.status == 0) {
                    messageAdapter.refreshAndScrollToBottom();
                }
                Toast.makeText(ChatActivity.this, response.msg, Toast.LENGTH_SHORT).show();
            }
        });
        MokaRestClient.execute(request);
    }

    /**
     * 消息监听
     */
    @Override
    public void onEvent(EMNotifierEvent event) {
        // SDK callback registered in onResume; UI updates go through the refresh helpers, which
        // run on the main thread.
        switch (event.getEvent()) {
            case EventNewMessage: // 接收新消息
            {
                EMMessage message = (EMMessage) event.getData();
                // 提示新消息
                String username = null;
                // 群组消息
                if (message.getChatType() == ChatType.GroupChat || message.getChatType() == ChatType.ChatRoom) {
                    // Group and room messages are matched by recipient, which is the group or room
                    // id; one-to-one messages are matched by sender.
                    username = message.getTo();
                } else {
                    // 单聊消息
                    username = message.getFrom();
                }
                // 如果是当前会话的消息，刷新聊天页面
                if (username.equals(getChatId())) {
                    // Messages for this chat refresh the list and play the alert; other chats'
                    // messages go to the notifier instead.
                    refreshMessageList();
                    // 声音和震动提示有新消息
                    HXSDKHelper.getInstance().getNotifier().viberateAndPlayTone(message);
                    // Messages with objectType 10010 get extra handling based on their age.
                    if (10010 == HXNotifier.getObjectTypeToInt(message, "objectType")) {
                        long currTime = System.currentTimeMillis();
                        // Only messages younger than 30000 ms (30 seconds) start the private call
                        // flow; older ones do not broadcast.
                        if (currTime - message.getMsgTime() > 30000) {
                            try {
                                message.getStringAttribute("privatePhoneMsg");
                            } catch (EaseMobException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // When no live recorder screen is open, a text body is added and a
                            // broadcast carries the sender id, avatar and nickname.
                            if (null == ActivityStack.getInstance().findActivity(LiveRecorderActivity.class)) {
                                message.addBody(new TextMessageBody("我向你发起了私密通话"));
                                Intent intent = new Intent("action_start_private_video");
                                intent.putExtra("EXTRA_UID", message.getFrom());
                                intent.putExtra("EXTRA__HEADPIC", HXNotifier.getObjectVlaueToString(message, "headerURL"));
                                intent.putExtra("EXTRA_NICK", HXNotifier.getObjectVlaueToString(message, "userName"));
                                sendBroadcast(intent);
                            }
                        }
                    }
                } else {
                    // 如果消息不是和当前聊天ID的消息
                    HXSDKHelper.getInstance().getNotifier().onNewMsg(message);
                }

                break;
            }
            // Delivery and read receipts and offline batches only redraw message states, without
            // scrolling.
            case EventDeliveryAck: // 发送消息成功的回执
            {
                EMMessage message = (EMMessage) event.getData();
                refreshMessageStatus();
                break;
            }
            case EventReadAck: // 消息已读的回执
            {
                EMMessage message = (EMMessage) event.getData();
                refreshMessageStatus();
                break;
            }
            case EventOfflineMessage: {
                refreshMessageStatus();
                break;
            }
            default:
                break;
        }
    }

    /**
     * 收到消息刷新UI
     */
    private void refreshMessageList() {
        // Null-safe because a chat room's adapter exists only after the join; the refresh scrolls
        // to the newest message.
        if (messageAdapter != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    messageAdapter.refreshAndScrollToBottom();
                }
            });
        }
    }

    /**
     * 收到消息回执状态刷新UI
     */
    private void refreshMessageStatus() {
        // Redraws statuses without moving the scroll position.
        if (messageAdapter != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    messageAdapter.refreshMessages();
                }
            });
        }
    }

    /**
     * 照相获取图片
     */
    public void takePhoto() {
        // Needs external storage; the file name is the literal "username" plus the current time in
        // milliseconds.
        if (!CommonUtils.isExitsSdcard()) {
            String st = getResources().getString(R.string.sd_card_does_not_exist);
            Toast.makeText(getApplicationContext(), st, Toast.LENGTH_SHORT).show();
            return;
        }
        cameraImagePath = PathUtil.getInstance().getImagePath() + "/" + "username" + System.currentTimeMillis() + ".jpg";
        File file = new File(cameraImagePath);
        // The parent folder is created so the camera can write the file.
        file.getParentFile().mkdirs();
        // The camera writes through a FileProvider URI under the package name plus
        // ".fileprovider", with write permission granted on the intent.
        startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE").putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_CODE_CAMERA);
    }

    /**
     * 从图库获取图片
     */
    public void pickImage() {
        Intent intent;
        // Below KitKat any image content is requested; from KitKat on the media store picker is
        // used. Both return to REQUEST_CODE_LOCAL.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");

        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, REQUEST_CODE_LOCAL);
    }

    /**
     * 发送文本消息
     *
     * @param s 消息内容
     */
    public void sendTextMessage(String s) {
        // Whitespace-only input sends nothing and leaves the field unchanged.
        final String content = s.trim();
        if (content.length() > 0) {
            if (inBlacklist) {
                Toast.makeText(this, "你已将对方加入黑名单", Toast.LENGTH_SHORT).show();
            } else {
                final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);

                // Group messages carry membership and verified flags when the login user's values
                // are "true" or "1".
                if (chatType == 2) {
                    message.setChatType(ChatType.GroupChat);
                    if (MoKaApplication.getInstance().getLoginUser().getMember().equals("true")
                            || MoKaApplication.getInstance().getLoginUser().getMember().equals("1")) {
                        message.setAttribute("member", "1");
                        message.setAttribute("memberIconUrl", MoKaApplication.getInstance().getLoginUser().getMemberIconUrl());
                    }
                    if (MoKaApplication.getInstance().getLoginUser().getVip().equals("true") || MoKaApplication.getInstance().getLoginUser().getVip().equals("1")) {
                        message.setAttribute("renZheng", "1");
                    }
                    // Sends the ids of mentioned members whose @name still appears in the text:
                    // with u1 mapped to @Ann and u2 to @Bo, "@Ann hi" sends "u1". The map is
                    // cleared after every group send.
                    if (atMembers.size() > 0) {
                        StringBuffer buffer = new StringBuffer();
                        for (Map.Entry<String, String> entry : atMembers.entrySet()) {
                            // 如果发送的信息里面含有@内容发送
                            if (content.contains(entry.getValue())) {
                                buffer.append(entry.getKey());
                                buffer.append(",");
                            }
                        }
                        if (buffer.length() > 0) {
                            // Drops the trailing comma left by the loop.
                            atMemberIds = buffer.substring(0, buffer.length() - 1).toString();
                            Logger.log("mAtedMemId    " + atMemberIds);
                            message.setAttribute("remindEId", atMemberIds);
                        }
                        atMembers.clear();
                    }
                } else if (chatType == 3) {
                    message.setChatType(ChatType.ChatRoom);
                }

                if (isRobotChat)
                    message.setAttribute("em_robot_message", true);
                // Sender nickname and avatar ride on each message so receivers can show them.
                message.setAttribute("userName", MoKaApplication.getInstance().getLoginUser().getNickname());
                message.setAttribute("headerURL", MoKaApplication.getInstance().getLoginUser().getHead_pic());
                TextMessageBody txtBody = new TextMessageBody(content);
                message.addBody(txtBody);
                // 接收人
                message.setReceipt(chatId);
                // Clearing before the requests below means the input is emptied even while a
                // lookup is still pending.
                inputEditText.setText("");
                // Text matching the id prefix is enriched with profile info: "moka:12345" looks up
                // 12345, while text with no trailing digits gives an empty match and is added as
                // plain text.
                if (isMokaPrefix(content)) {
                    String id = extractTrailingDigits(content);
                    if (StringUtils.isNonEmpty(id)) {
                        GetSimpleInfoRequest request = new GetSimpleInfoRequest(extractTrailingDigits(content));
                        // The message is added only when the lookup responds, in
                        // onCovenantResponse.
                        MokaHttpResponseHandler handler = new MokaHttpResponseHandler(request, response -> onCovenantResponse(message, response));
                        MokaRestClient.execute(request);
                    } else {
                        conversation.addMessage(message);
                        messageAdapter.refreshAndScrollToBottom();
                        setResult(RESULT_OK);
                    }
                } else if (isUrl(content)) {
                    GetUrlRequest request = new GetUrlRequest(content);
                    MokaHttpResponseHandler handler = new MokaHttpResponseHandler(request, response -> onNetWorkResponse(message, response));
                    MokaRestClient.execute(request);
                } else {
                    conversation.addMessage(message);
                    messageAdapter.refreshAndScrollToBottom();
                    setResult(RESULT_OK);
                }
            }
        }
    }

    /**
     * Adds the text message, tagged with objectType 5 and the profile when the lookup succeeds,
     * plain otherwise; nothing is added once the screen is finishing.
     */
    final void onCovenantResponse(EMMessage message, BasicResponse response) {
        if (!isFinishing()) {
            if (response.status == 0) {
                GetSimpleInfoRequest.GetSimpleInfoResponse resp = (GetSimpleInfoRequest.GetSimpleInfoResponse) response;
                message.setAttribute("objectType", 5);
                message.setAttribute("userInfo", resp.info);
                conversation.addMessage(message);
                messageAdapter.refreshAndScrollToBottom();
                setResult(RESULT_OK);
            } else {// 获取mokaid失败
                conversation.addMessage(message);
                messageAdapter.refreshAndScrollToBottom();
                setResult(RESULT_OK);
            }
        }
    }

    /**
     * Same as onCovenantResponse for links, tagging objectType 6 with the fetched link data.
     */
    void onNetWorkResponse(EMMessage message, BasicResponse response) {
        if (!isFinishing()) {
            if (response.status == 0) {
                GetUrlRequest.GetUrlResponse resp = (GetUrlRequest.GetUrlResponse) response;
                message.setAttribute("objectType", 6);
                message.setAttribute("netWorkInfo", resp.data);
                conversation.addMessage(message);
                messageAdapter.refreshAndScrollToBottom();
                setResult(RESULT_OK);
            } else {// 获取链接信息失败
                conversation.addMessage(message);
                messageAdapter.refreshAndScrollToBottom();
                setResult(RESULT_OK);
            }
        }
    }

    /**
     * 消息列表滑动监听
     */
    private class ScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    }

    /**
     * 重发消息
     */
    private void resendMessage() {
        // Resets the message at messagePosition to CREATE and redraws the list at that row.
        EMMessage msg = conversation.getMessage(messagePosition);
        msg.status = EMMessage.Status.CREATE;
        messageAdapter.refreshAndScrollTo(messagePosition);
    }

    /**
     * 发送语音消息
     */
    private void sendVoiceMessage(String filePath, String fileName, String length, boolean isResend) {
        // A missing recording file returns silently; any later exception is printed and nothing is
        // added.
        if (!(new File(filePath).exists())) {
            return;
        }
        try {
            if (inBlacklist) {
                Toast.makeText(ChatActivity.this, "你已将对方加入黑名单", Toast.LENGTH_SHORT).show();
                return;
            }
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
            if (chatType == 2) {
                message.setChatType(ChatType.GroupChat);
                if (MoKaApplication.getInstance().getLoginUser().getMember().equals("true") || MoKaApplication.getInstance().getLoginUser().getMember().equals("1")) {
                    message.setAttribute("member", "1");
                    message.setAttribute("memberIconUrl", MoKaApplication.getInstance().getLoginUser().getMemberIconUrl());
                }
                if (MoKaApplication.getInstance().getLoginUser().getVip().equals("true") || MoKaApplication.getInstance().getLoginUser().getVip().equals("1"))
                    message.setAttribute("renZheng", "1");
            } else if (chatType == 3)
                message.setChatType(ChatType.ChatRoom);
            message.setAttribute("userName", MoKaApplication.getInstance().getLoginUser().getNickname());
            message.setAttribute("headerURL", MoKaApplication.getInstance().getLoginUser().getHead_pic());
            message.setReceipt(chatId);
            // The length string comes from the recorder as whole seconds, for example "7".
            int len = Integer.parseInt(length);
            VoiceMessageBody body = new VoiceMessageBody(new File(filePath), len);
            message.addBody(body);
            if (isRobotChat)
                message.setAttribute("em_robot_message", true);
            conversation.addMessage(message);
            messageAdapter.refreshAndScrollToBottom();
            setResult(RESULT_OK);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送图片消息
     */
    private void sendImageMessage(String imagePath) {
        // Builds an image message from a local path; any chat type other than 2 or 3 stays the
        // default one-to-one.
        if (inBlacklist) {
            Toast.makeText(ChatActivity.this, "你已将对方加入黑名单", Toast.LENGTH_SHORT).show();
            return;
        }
        String to = chatId;
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
        // 如果是群聊，设置chattype,默认是单聊
        if (chatType == 2) {
            message.setChatType(ChatType.GroupChat);
            if (MoKaApplication.getInstance().getLoginUser().getMember().equals("true") || MoKaApplication.getInstance().getLoginUser().getMember().equals("1")) {
                message.setAttribute("member", "1");
                message.setAttribute("memberIconUrl", MoKaApplication.getInstance().getLoginUser().getMemberIconUrl());
            }
            if (MoKaApplication.getInstance().getLoginUser().getVip().equals("true") || MoKaApplication.getInstance().getLoginUser().getVip().equals("1"))
                message.setAttribute("renZheng", "1");
        } else if (chatType == 3)
            message.setChatType(ChatType.ChatRoom);
        message.setAttribute("userName", MoKaApplication.getInstance().getLoginUser().getNickname());
        message.setAttribute("headerURL", MoKaApplication.getInstance().getLoginUser().getHead_pic());
        message.setReceipt(to);
        ImageMessageBody body = new ImageMessageBody(new File(imagePath));
        message.addBody(body);
        if (isRobotChat)
            message.setAttribute("em_robot_message", true);
        conversation.addMessage(message);
        // The adapter is set on the list again before the refresh scrolls to the bottom.
        messageListView.setAdapter(messageAdapter);
        messageAdapter.refreshAndScrollToBottom();
        setResult(RESULT_OK);

    }

    /**
     * 发送视频消息
     */
    private void sendVideoMessage(String videoPath, String thumbPath, int videoLength) {
        // Requires the video file to exist; thumbPath and length in seconds come from
        // onActivityResult, and the file size is read from disk.
        File videoFile = new File(videoPath);
        if (!videoFile.exists()) {
            return;
        }
        try {
            if (inBlacklist) {
                Toast.makeText(ChatActivity.this, "你已将对方加入黑名单", Toast.LENGTH_SHORT).show();
                return;
            }
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VIDEO);
            // 如果是群聊，设置chattype,默认是单聊
            if (chatType == 2) {
                message.setChatType(ChatType.GroupChat);
                if (MoKaApplication.getInstance().getLoginUser().getMember().equals("true") || MoKaApplication.getInstance().getLoginUser().getMember().equals("1")) {
                    message.setAttribute("member", "1");
                    message.setAttribute("memberIconUrl", MoKaApplication.getInstance().getLoginUser().getMemberIconUrl());
                }
                if (MoKaApplication.getInstance().getLoginUser().getVip().equals("true") || MoKaApplication.getInstance().getLoginUser().getVip().equals("1"))
                    message.setAttribute("renZheng", "1");
            } else if (chatType == 3)
                message.setChatType(ChatType.ChatRoom);
            message.setAttribute("userName", MoKaApplication.getInstance().getLoginUser().getNickname());
            message.setAttribute("headerURL", MoKaApplication.getInstance().getLoginUser().getHead_pic());
            message.setReceipt(chatId);
            VideoMessageBody body = new VideoMessageBody(videoFile, thumbPath, videoLength, videoFile.length());
            message.addBody(body);
            if (isRobotChat)
                message.setAttribute("em_robot_message", true);
            conversation.addMessage(message);
            messageListView.setAdapter(messageAdapter);
            messageAdapter.refreshAndScrollToBottom();
            setResult(RESULT_OK);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据图库图片uri发送图片
     */
    private void sendImageFromUri(Uri selectedImage) {

        // Resolves a gallery URI to a file path via the media DATA column; a null or "null" path
        // shows the cannot-find toast.
        Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
        String st8 = getResources().getString(R.string.cant_find_pictures);
        if (cursor != null) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            cursor = null;

            if (picturePath == null || picturePath.equals("null")) {
                Toast toast = Toast.makeText(this, st8, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            sendImageMessage(picturePath);
        } else {
            // With no cursor, the URI path itself is tried as a file path.
            File file = new File(selectedImage.getPath());
            if (!file.exists()) {
                Toast toast = Toast.makeText(this, st8, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;

            }
            sendImageMessage(file.getAbsolutePath());
        }
    }

    /**
     * 发送位置信息
     */
    private void sendLocationMessage(double latitude, double longitude, String imagePath, String locationAddress) {
        // Builds a location message from coordinates and an address; the address is what the map
        // screen checked for non-empty.
        if (inBlacklist) {
            Toast.makeText(ChatActivity.this, "你已将对方加入黑名单", Toast.LENGTH_SHORT).show();
            return;
        }
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.LOCATION);
        // 如果是群聊，设置chattype,默认是单聊
        if (chatType == 2) {
            message.setChatType(ChatType.GroupChat);
            if (MoKaApplication.getInstance().getLoginUser().getMember().equals("true") || MoKaApplication.getInstance().getLoginUser().getMember().equals("1")) {
                message.setAttribute("member", "1");
                message.setAttribute("memberIconUrl", MoKaApplication.getInstance().getLoginUser().getMemberIconUrl());
            }
            if (MoKaApplication.getInstance().getLoginUser().getVip().equals("true") || MoKaApplication.getInstance().getLoginUser().getVip().equals("1"))
                message.setAttribute("renZheng", "1");
        } else if (chatType == 3)
            message.setChatType(ChatType.ChatRoom);
        message.setAttribute("userName", MoKaApplication.getInstance().getLoginUser().getNickname());
        message.setAttribute("headerURL", MoKaApplication.getInstance().getLoginUser().getHead_pic());
        LocationMessageBody locBody = new LocationMessageBody(locationAddress, latitude, longitude);
        message.addBody(locBody);
        message.setReceipt(chatId);
        if (isRobotChat)
            message.setAttribute("em_robot_message", true);
        conversation.addMessage(message);
        messageListView.setAdapter(messageAdapter);
        messageAdapter.refreshAndScrollToBottom();
        setResult(RESULT_OK);
    }

    /**
     * 发送文件
     */
    private void sendFileFromUri(Uri uri) {
        // Content URIs are resolved through the media DATA column, file URIs use their path, and
        // any other scheme leaves the path null and shows the missing-file toast.
        String filePath = null;

        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            try {
                Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                try {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    if (cursor.moveToFirst()) {
                        filePath = cursor.getString(column_index);
                    }
                } finally {
                    if (cursor != null)
                        cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            filePath = uri.getPath();
        }
        File file = filePath != null ? new File(filePath) : null;
        if (file == null || !file.exists()) {
            String st7 = getResources().getString(R.string.File_does_not_exist);
            Toast.makeText(getApplicationContext(), st7, Toast.LENGTH_SHORT).show();
            return;
        }
        // 大于10m不让发送
        if (file.length() > 10 * 1024 * 1024) {
            String st6 = getResources().getString(R.string.The_file_is_not_greater_than_10_m);
            Toast.makeText(getApplicationContext(), st6, Toast.LENGTH_SHORT).show();
            return;
        }
        // The blacklist check runs only after the file checks pass.
        if (inBlacklist) {
            Toast.makeText(ChatActivity.this, "你已将对方加入黑名单", Toast.LENGTH_SHORT).show();
            return;
        }
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.FILE);
        // 如果是群聊，设置chattype,默认是单聊
        if (chatType == 2) {
            message.setChatType(ChatType.GroupChat);
            if (MoKaApplication.getInstance().getLoginUser().getMember().equals("true") || MoKaApplication.getInstance().getLoginUser().getMember().equals("1")) {
                message.setAttribute("member", "1");
                message.setAttribute("memberIconUrl", MoKaApplication.getInstance().getLoginUser().getMemberIconUrl());
            }
            if (MoKaApplication.getInstance().getLoginUser().getVip().equals("true") || MoKaApplication.getInstance().getLoginUser().getVip().equals("1"))
                message.setAttribute("renZheng", "1");
        } else if (chatType == 3)
            message.setChatType(ChatType.ChatRoom);
        message.setAttribute("userName", MoKaApplication.getInstance().getLoginUser().getNickname());
        message.setAttribute("headerURL", MoKaApplication.getInstance().getLoginUser().getHead_pic());
        message.setReceipt(chatId);
        NormalFileMessageBody body = new NormalFileMessageBody(new File(filePath));
        message.addBody(body);
        if (isRobotChat)
            message.setAttribute("em_robot_message", true);
        conversation.addMessage(message);
        messageListView.setAdapter(messageAdapter);
        messageAdapter.refreshAndScrollToBottom();
        setResult(RESULT_OK);
    }

    /**
     * 显示语音图标按钮
     */
    public void setModeVoice(View view) {
        hideKeyboard();
        inputLayout.setVisibility(View.GONE);
        moreView.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        keyboardModeButton.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.GONE);
        moreButton.setVisibility(View.VISIBLE);
        pressToSpeakButton.setVisibility(View.VISIBLE);
        emoticonsNormalIcon.setVisibility(View.VISIBLE);
        emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
        buttonContainer.setVisibility(View.VISIBLE);
        faceContainer.setVisibility(View.GONE);

    }

    /**
     * 显示键盘图标
     */
    public void setModeKeyboard(View view) {
        inputLayout.setVisibility(View.VISIBLE);
        moreView.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        voiceModeButton.setVisibility(View.VISIBLE);
        inputEditText.requestFocus();
        pressToSpeakButton.setVisibility(View.GONE);
        if (TextUtils.isEmpty(inputEditText.getText())) {
            moreButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
        } else {
            moreButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 清空聊天记录提示框
     */
    public void emptyHistory(View view) {
        // Opens the confirmation screen; a RESULT_OK for REQUEST_CODE_EMPTY_HISTORY clears the
        // conversation.
        String st5 = getResources().getString(R.string.Whether_to_empty_all_chats);
        startActivityForResult(new Intent(this, com.melnetro.app.modelcard.hxactivity.AlertDialog.class).putExtra("titleIsCancel", true).putExtra("msg", st5).putExtra("cancel", true), REQUEST_CODE_EMPTY_HISTORY);
    }

    /**
     * 进入单聊详情
     */
    public void openChatDetails() {
        // Needs the peer profile, so until loadUserInfo answers only a toast is shown.
        if (chatId == null || chatId.trim().length() == 0 || userInfo == null) {
            Toast.makeText(getApplicationContext(), R.string.single_not_found, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, ChatDetailsActivity.class);
        intent.putExtra("toChatUsername", chatId);
        intent.putExtra("toUser", userInfo);
        startActivityForResult(intent, REQUEST_CODE_SETTING);
    }

    /**
     * 点击进入群组详情
     */
    public void openGroupDetails() {
        // A chat room passes the null check but opens nothing, since only groups have a details
        // screen here.
        if (chatRoom == null && group == null) {
            Toast.makeText(getApplicationContext(), R.string.gorup_not_found, Toast.LENGTH_SHORT).show();
            return;
        }
        if (chatType == 2) {
            startActivityForResult(new Intent(this, GroupDetailsActivity.class).putExtra("groupId", chatId), REQUEST_CODE_GROUP_DETAIL);
        }
    }

    /**
     * 显示或隐藏图标按钮页
     */
    public void toggleMore(View view) {
        // Three states: panel hidden shows the buttons, emoji showing switches to buttons, buttons
        // showing hides the panel. The call paths pass null as the view.
        if (moreView.getVisibility() == View.GONE) {
            hideKeyboard();
            moreView.setVisibility(View.VISIBLE);
            buttonContainer.setVisibility(View.VISIBLE);
            faceContainer.setVisibility(View.GONE);
        } else {
            if (faceContainer.getVisibility() == View.VISIBLE) {
                faceContainer.setVisibility(View.GONE);
                buttonContainer.setVisibility(View.VISIBLE);
                emoticonsNormalIcon.setVisibility(View.VISIBLE);
                emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
            } else {
                moreView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 点击到输入框
     */
    public void editClick(View view) {
        // Scrolls to the newest row and closes the panel when it is open.
        messageListView.setSelection(messageListView.getCount() - 1);
        if (moreView.getVisibility() == View.VISIBLE) {
            moreView.setVisibility(View.GONE);
            emoticonsNormalIcon.setVisibility(View.VISIBLE);
            emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 显示表情
     */
    private View createExpressionPage(int page) {
        // Builds one emoji page with 20 names for page 1 or the rest for page 2, plus a trailing
        // delete key.
        View view = View.inflate(this, R.layout.expression_gridview, null);
        GridViewInScroller glSmiley = (GridViewInScroller) view.findViewById(R.id.gridview);
        List<String> reslist = new ArrayList<String>();
        if (page == 1) {
            reslist.addAll(emojiNames.subList(0, 20));
        } else if (page == 2) {
            reslist.addAll(emojiNames.subList(20, emojiNames.size()));
        }
        reslist.add("delete_expression");
        final ExpressionGridAdapter adapter = new ExpressionGridAdapter(this, 1, reslist);
        glSmiley.setAdapter(adapter);
        glSmiley.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String filename = adapter.getItem(position);
                try {
                    // 文字输入框可见时，才可输入表情
                    if (keyboardModeButton.getVisibility() != View.VISIBLE) {
                        if (filename != "delete_expression") { // 不是删除键，显示表情
                            // 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
                            Class<?> clz = Class.forName("com.easemob.chatuidemo.utils.SmileUtils");
                            Field field = clz.getField(filename);
                            inputEditText.append(SmileyUtils.buildSmileyText(ChatActivity.this, (String) field.get(null)));
                        } else { // 删除文字或者表情
                            // Delete removes a whole emoji token or one character: with "ab[x]"
                            // and the cursor at 5, the candidate is "[x]" at 2 to 5, deleted whole
                            // if it is a smiley, otherwise only index 4 is deleted.
                            if (!TextUtils.isEmpty(inputEditText.getText())) {
                                int selectionStart = inputEditText.getSelectionStart();// 获取光标的位置
                                if (selectionStart > 0) {
                                    String body = inputEditText.getText().toString();
                                    String tempStr = body.substring(0, selectionStart);
                                    int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
                                    if (i != -1) {
                                        CharSequence cs = tempStr.substring(i, selectionStart);
                                        if (SmileyUtils.containsSmiley(cs.toString()))
                                            inputEditText.getEditableText().delete(i, selectionStart);
                                        else
                                            inputEditText.getEditableText().delete(selectionStart - 1, selectionStart);
                                    } else {
                                        inputEditText.getEditableText().delete(selectionStart - 1, selectionStart);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }

            }
        });
        return view;
    }

    /**
     * 生成表情名称列表
     */
    public List<String> buildEmojiNames(int pageSize) {
        // The parameter shadows the pageSize field; 35 gives ee_1 to ee_35, and 0 or less gives an
        // empty list.
        List<String> result = new ArrayList<String>();
        for (int i = 1; i <= pageSize; i++) {
            result.add("ee_" + i);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        activityInstance = null;
        if (groupListener != null)
            EMGroupManager.getInstance().removeGroupChangeListener(groupListener);
        if (chatRoomListener != null)
            EMChatManager.getInstance().removeChatRoomChangeListener(chatRoomListener);
        if (updateReceiver != null)
            unregisterReceiver(updateReceiver);
        updateReceiver = null;
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (group != null)
            titleView.setText(group.getGroupName());
        voiceCallButton.setEnabled(true);
        videoCallButton.setEnabled(true);
        if (messageAdapter != null)
            messageAdapter.refreshMessages();
        ((MokaHXSDKHelper) MokaHXSDKHelper.getInstance()).pushActivity(this);
        // 注册所有监听Event
        EMChatManager.getInstance().registerEventListener(this, new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage,
                EMNotifierEvent.Event.EventDeliveryAck, EMNotifierEvent.Event.EventReadAck});
        MoKaApplication.getInstance().setCurrentChatUsername(chatId);
        // One-to-one chats reload the profile and the order bar on each resume.
        if (chatType == 1) {
            loadUserInfo();
            loadCovenant();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            if(showTipOnFocus && messageAdapter != null && messageAdapter.getCount() == 0){
                showPrivacyTip();
                showTipOnFocus = false;
            }
            if(auctionCode != null && auctionCode.trim().length() > 0){
                sendTextMessage("竞拍码:" + auctionCode.trim());
                auctionCode = null;
            }
        }
    }

    @Override
    protected void onStop() {
        EMChatManager.getInstance().unregisterEventListener(this);
        ((MokaHXSDKHelper) MokaHXSDKHelper.getInstance()).popActivity(this);
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wakeLock.isHeld())
            wakeLock.release();
        if (MediaPlayerHelper.isPlaying && MediaPlayerHelper.currentPlayer != null) {
            MediaPlayerHelper.currentPlayer.stopPlaying();
        }

        try {
            // 停止语音录制
            if (voiceRecorder.isRecording()) {
                voiceRecorder.discardRecording();
                recordingContainer.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
        MoKaApplication.getInstance().setCurrentChatUsername("");
    }

    private void hideKeyboard() {
        // Skips the call when the window's input mode is already hidden or nothing has focus.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 移入黑名单
     */
    private void addToBlacklist(final String username) {
        // The SDK blacklist call runs on a new thread, and both outcomes dismiss the progress
        // dialog on the main thread.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.Is_moved_into_blacklist));
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // 加入到黑名单
                    EMContactManager.getInstance().addUserToBlackList(username, false);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                            Toast.makeText(getApplicationContext(), R.string.Move_into_blacklist_success, Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (EaseMobException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                            Toast.makeText(getApplicationContext(), R.string.Move_into_blacklist_failure, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Layout click handler that also leaves the chat room before closing.
     */
    public void back(View view) {
        EMChatManager.getInstance().unregisterEventListener(this);
        if (chatType == 3) {
            EMChatManager.getInstance().leaveChatRoom(chatId);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        if (moreView.getVisibility() == View.VISIBLE) {
            moreView.setVisibility(View.GONE);
            emoticonsNormalIcon.setVisibility(View.VISIBLE);
            emoticonsCheckedIcon.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
            if (chatType == 3) {
                EMChatManager.getInstance().leaveChatRoom(chatId);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // 点击notification bar进入聊天页面，保证只有一个聊天页面
        String username = intent.getStringExtra("userId");
        if (chatId.equals(username))
            super.onNewIntent(intent);
        else {
            finish();
            Logger.log("else finish的");
            startActivity(intent);
        }
    }

    /**
     * 转发消息
     */
    protected void forwardMessage(String forward_msg_id) {
        EMMessage forward_msg = EMChatManager.getInstance().getMessage(forward_msg_id);
        EMMessage.Type type = forward_msg.getType();
        switch (type) {
            case TXT:
                // 获取消息内容，发送消息
                String content = ((TextMessageBody) forward_msg.getBody()).getMessage();
                sendTextMessage(content);
                break;
            case IMAGE:
                // 发送消息
                ImageMessageBody imgBody = (ImageMessageBody) forward_msg.getBody();
                String filePath = imgBody.getLocalUrl();
                if (filePath != null) {
                    // 不存在大图发送缩略图
                    sendImageMessage(!new File(filePath).exists() ? ImagePathUtils.getThumbnailFilePath(filePath) : filePath);
                }
                break;
            default:
                break;
        }

        // A message forwarded from a room makes this screen leave that room afterwards.
        if (forward_msg.getChatType() == ChatType.ChatRoom) {
            EMChatManager.getInstance().leaveChatRoom(forward_msg.getTo());
        }

    }

    public String getChatId() {
        return chatId;
    }

    public ListView getMessageListView() {
        return messageListView;
    }

    private Map<String,String> atMembers = new HashMap<String, String>();

    /**
     * Puts the id under both groupId and userId so it is read either way; with no chatType extra
     * the chat opens as one-to-one.
     */
    public static Intent newIntent(Context context,String id, String nick, String headPic) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("groupId", id);
        intent.putExtra("userId", id);
        intent.putExtra("nick", nick);
        intent.putExtra("head_pic", headPic);
        return intent;
    }

    public static Intent newIntent(Context context,String id, String nick, String headPic, String auctionCode) {
        Intent intent = newIntent(context,id, nick, headPic);
        intent.putExtra("auctionCode",auctionCode);
        return intent;
    }

    @Override
    public void showRewardDialog() {
        if (chatType == 1) {
            createRewardDialog().show();
        }
    }

    /**
     * The reward amount in the label comes from the peer's message settings, so the profile must
     * be loaded.
     */
    private Dialog createRewardDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_chat_reward, null);
        view.findViewById(R.id.tv_coin_reward).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.tv_coin_reward)).setText("打赏" + userInfo.getSetting().getMessage().getMessage_reward() + "金币");
        view.findViewById(R.id.dialog_cance).setOnClickListener(this);
        rewardDialog = builder.setView(view).create();
        return rewardDialog;
    }

    /**
     * Loads group members for mention lookups; on failure the server message is shown and the list
     * stays null.
     */
    private void loadGroupMembers(String groupId) {
        GroupChatRequest request = new GroupChatRequest(groupId);
        MokaHttpResponseHandler handler = new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {

            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                if (!isFinishing()) {
                    dismissProgressDialog();
                    if (response.status == 0) {
                        GroupChatRequest.GroupChatResponse resp = (GroupChatRequest.GroupChatResponse) response;
                        groupMembers = resp.members;
                    } else {
                        Toast.makeText(ChatActivity.this,response.msg,Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        MokaRestClient.execute(request);
    }


    public void insertAtMember(EMMessage atMsg) {
        // 截取环信传过来的username
        String atFrom = atMsg.getFrom() + " ";
        String atUserNames = " ";
        if (groupMembers != null) {
            for (int i = 0; i < groupMembers.size(); i++) {
                if (groupMembers.get(i).getId().equals(atMsg.getFrom())) {
                    atUserNames = "@" + groupMembers.get(i).getNickname() + " ";
                    break;
                }
            }

        }
        String[] tempFrom = atFrom.split(" ");
        String[] tempNames = atUserNames.split(" ");
        if (tempFrom != null && tempFrom.length > 0) {
            for (int i = 0; i < tempFrom.length; i++) {
                if (tempNames.length > i)
                    atMembers.put(tempFrom[i], tempNames[i]);
            }
        }
        if (pendingAtText == null)
            pendingAtText = atUserNames;
        else
            pendingAtText = pendingAtText + atUserNames;
        // 记录下光标这次选中的人名
        lastAtName = atUserNames;
        int selection = inputEditText.getSelectionStart();
        inputEditText.getText().insert(selection, lastAtName);
        if (selection >= 1) {
            inputEditText.getText().replace(selection - 1, selection, "");
        }
        highlightAtMentions(pendingAtText);
    }


    /**
     * Runs on every edit; typing a single half- or full-width @ in a group chat opens the member
     * picker. The source is returned unchanged so the @ remains until a name replaces it.
     */
    private class AtInputFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if(chatType == 2 && (source.toString().equalsIgnoreCase("@") || source.toString().equalsIgnoreCase("＠")))
                startActivityForResult(GroupChatAtActivity.newIntent(ChatActivity.this,chatId), MSG_TYPE_AT);
            return source;
        }
    }

    private void highlightAtMentions(final String atMembersString) {
        String str = String.valueOf(inputEditText.getText());

        if (str.endsWith("@") || str.endsWith("＠"))
            str = str.substring(0, str.length() - 1);
        final SpannableString ss = new SpannableString(str);
        if (atMembersString != null) {
            String[] membersArray = atMembersString.split(" ");
            if (membersArray != null && membersArray.length > 0) {
                for (String userName : membersArray) {
                    if(userName != null && userName.trim().length() > 0){
                        final Bitmap b = createTextBitmap(userName);
                        if (str.indexOf(userName) >= 0 && str.indexOf(userName) + userName.length() <= str.length()) {
                            DynamicDrawableSpan span = new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE) {
                                @Override
                                public Drawable getDrawable() {
                                    BitmapDrawable drawable = new BitmapDrawable(getResources(), b);
                                    drawable.setBounds(0, 0, b.getWidth(), b.getHeight());
                                    return drawable;
                                }
                            };
                            ss.setSpan(span, str.indexOf(userName), str.indexOf(userName) + userName.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
        }
        // setTextKeepState keeps the cursor where it was after the text is replaced.
        inputEditText.setTextKeepState(ss);
    }

    /**
     * Draws text in the button blue at the input's text size; width comes from measureText and
     * height from the glyph bounds. Callers pass only non-blank names, keeping both sizes positive
     * as createBitmap requires.
     */
    private Bitmap createTextBitmap(String text) {
        text = text + "";
        Paint p = new Paint();
        int color = getResources().getColor(R.color.btn_blue_normal);
        p.setColor(color);
        p.setAntiAlias(true);

        p.setTextSize(inputEditText.getTextSize());
        Rect bounds = new Rect();
        p.getTextBounds(text, 0, text.length(), bounds);
        float width = p.measureText(text);
        Bitmap b = Bitmap.createBitmap((int) width, bounds.height(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // The baseline sits at height minus the bounds' bottom so descenders fit inside the
        // bitmap.
        c.drawText(text, bounds.left, bounds.height() - bounds.bottom, p);
        return b;
    }

    private boolean isMokaPrefix(String content) {
        // Case-insensitive match at the start: "MOKA: 12" and "moka12" match, "hi moka" does not.
        Pattern p = Pattern.compile("^moka\\s*\\:?", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(content);
        return m.find();
    }

    private String extractTrailingDigits(String content) {
        String digits = null;
        // The pattern always finds a match at the end, so the result is never null: "moka:12345"
        // gives "12345", and "moka hi" gives "".
        Pattern p = Pattern.compile("\\d*$");
        Matcher m = p.matcher(content);
        if (m.find()) {
            digits = m.group();
        }
        return digits;
    }

    private boolean isUrl(String content) {
        // True when the text starts with http or https, or with www, ignoring case.
        Pattern p = Pattern.compile("^http[s]?|^www.*", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(content);
        return m.find();
    }

    /**
     * 加载顶部约拍/套系信息
     */
    public void loadCovenant() {
        rxManager.add(RequestFactory.create(ChatBarApi.class).getChatBar(chatId).compose(new SchedulerTransformer()).subscribe(new ApiSubscriber() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                inProgress = false;
            }


            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    if (!obj.isNull("covenant")) {
                        covenant = ParseCovenant.parse(obj.optJSONObject("covenant").toString());
                        registerCovenantReceiver();
                        updateCovenantBar(covenant, null);
                    } else {
                        if (!obj.isNull("album")) {
                            AlbumDetail albumDetail = ParseAlbumDetailList.parse(obj.getJSONObject("album").toString());
                            updateCovenantBar(null, albumDetail);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * Hides both sub-views first, so a response with neither object leaves the bar's inner views
     * hidden.
     */
    private void updateCovenantBar(Covenant covenant, AlbumDetail albumDetail) {
        albumView.setVisibility(View.GONE);
        barProgressLayout.setVisibility(View.GONE);
        if (covenant != null) {
            chatBar.setVisibility(View.VISIBLE);
            // 约拍流程整个topbar
            barProgressLayout.setOnClickListener(v -> openCovenantDetail(covenant, v));
            // 约拍名称
            barSetNameText.setText(covenant.getCovenant_title());
            // Object type "10" with camera set content shows the set cover; otherwise the other
            // party's avatar.
            if (covenant.getObject_type().equals("10") && covenant.getCamerSetContent() != null) {
                // 套系封面照
                ImageLoader.getInstance().displayImage(covenant.getCamerSetContent().getCoverurl(), progressCoverImage);
            } else {
                // 模特头像
                ImageLoader.getInstance().displayImage(covenant.getTo_head_pic(), progressCoverImage);
            }
            barProgressLayout.setVisibility(View.VISIBLE);
            // 重设约拍进展节点样式
            for (int j = 1; j <= 4; j++) {
                // Resets all four progress nodes to hidden, with the plain dot, no label and a
                // gray connector, before filling them in.
                if (j == 1) {
                    covenantStateImage1.setImageDrawable(getResources().getDrawable(R.drawable.covenant_state_point1));
                    covenantStateText1.setText("");
                    ((ViewGroup) ((ViewGroup) covenantState1Layout).getChildAt(0)).getChildAt(2).setBackgroundColor(getResources().getColor(R.color.gray_dark));
                    covenantState1Layout.setVisibility(View.INVISIBLE);
                } else if (j == 2) {
                    covenantStateImage2.setImageDrawable(getResources().getDrawable(R.drawable.covenant_state_point1));
                    covenantStateText2.setText("");
                    ((ViewGroup) ((ViewGroup) covenantState2Layout).getChildAt(0)).getChildAt(2).setBackgroundColor(getResources().getColor(R.color.gray_dark));
                    covenantState2Layout.setVisibility(View.INVISIBLE);
                } else if (j == 3) {
                    covenantStateImage3.setImageDrawable(getResources().getDrawable(R.drawable.covenant_state_point1));
                    covenantStateText3.setText("");
                    ((ViewGroup) ((ViewGroup) covenantState3Layout).getChildAt(0)).getChildAt(2).setBackgroundColor(getResources().getColor(R.color.gray_dark));
                    covenantState3Layout.setVisibility(View.INVISIBLE);
                } else if (j == 4) {
                    covenantStateImage4.setImageDrawable(getResources().getDrawable(R.drawable.covenant_state_point1));
                    covenantStateText4.setText("");
                    ((ViewGroup) ((ViewGroup) covenantState4Layout).getChildAt(0)).getChildAt(2).setBackgroundColor(getResources().getColor(R.color.gray_dark));
                    covenantState4Layout.setVisibility(View.INVISIBLE);
                }
            }
            // Shows one node per process name, labeled with get(i) for i starting at 1; the
            // current step gets the second dot and the last node's connector turns white. With
            // three names and step 2, nodes 1 to 3 show, node 2 is marked and node 4 stays hidden.
            for (int i = 1; i <= covenant.getProcessNames().size(); i++) {

                if (i == 1) {
                    if (covenant.getProcessStep() == i)
                        covenantStateImage1.setImageDrawable(getResources().getDrawable(R.drawable.covenant_state_point2));
                    covenantStateText1.setText(covenant.getProcessNames().get(i));
                    if (i == covenant.getProcessNames().size())
                        ((ViewGroup) ((ViewGroup) covenantState1Layout).getChildAt(0)).getChildAt(2).setBackgroundColor(getResources().getColor(R.color.white));
                    covenantState1Layout.setVisibility(View.VISIBLE);
                } else if (i == 2) {
                    if (covenant.getProcessStep() == i)
                        covenantStateImage2.setImageDrawable(getResources().getDrawable(R.drawable.covenant_state_point2));
                    covenantStateText2.setText(covenant.getProcessNames().get(i));
                    if (i == covenant.getProcessNames().size())
                        ((ViewGroup) ((ViewGroup) covenantState2Layout).getChildAt(0)).getChildAt(2).setBackgroundColor(getResources().getColor(R.color.white));
                    covenantState2Layout.setVisibility(View.VISIBLE);
                } else if (i == 3) {
                    if (covenant.getProcessStep() == i)
                        covenantStateImage3.setImageDrawable(getResources().getDrawable(R.drawable.covenant_state_point2));
                    covenantStateText3.setText(covenant.getProcessNames().get(i));
                    if (i == covenant.getProcessNames().size())
                        ((ViewGroup) ((ViewGroup) covenantState3Layout).getChildAt(0)).getChildAt(2).setBackgroundColor(getResources().getColor(R.color.white));
                    covenantState3Layout.setVisibility(View.VISIBLE);
                } else if (i == 4) {
                    if (covenant.getProcessStep() == i)
                        covenantStateImage4.setImageDrawable(getResources().getDrawable(R.drawable.covenant_state_point2));
                    covenantStateText4.setText(covenant.getProcessNames().get(i));
                    if (i == covenant.getProcessNames().size())
                        ((ViewGroup) ((ViewGroup) covenantState4Layout).getChildAt(0)).getChildAt(2).setBackgroundColor(getResources().getColor(R.color.white));
                    covenantState4Layout.setVisibility(View.VISIBLE);
                }
            }
        } else if (albumDetail != null) {
            // Album view shows cover, price with the currency suffix and title; tapping it opens
            // the set screen.
            chatBar.setVisibility(View.VISIBLE);
            // 套系图片
            ImageLoader.getInstance().displayImage(albumDetail.getCoverUrl(), barCoverImage);
            // 套系购买
            albumView.setVisibility(View.VISIBLE);
            moneyText.setText(albumDetail.getCamerSetContent().getSetprice() + "元");
            orderNameText.setText(albumDetail.getTitle());
            albumView.setOnClickListener(v -> openAlbumDetail(albumDetail, v));
        }
    }

    // 约拍流程界面点击事件
    void openCovenantDetail(Covenant covenant, View v) {
        // Opens the order detail screen for the tapped covenant.
        startActivity(CovenantDetailActivity.newIntent(this, covenant, "订单详情"));

    }

    void openAlbumDetail(AlbumDetail albumDetail, View v) {
        startActivity(CameraSetActivity.createIntent(this, albumDetail.getAlbumId()));
    }

    /**
     * Reloads the order bar when an update broadcast of type 7 or 10 names the covenant on screen.
     */
    class UpdateViewReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.melnetro.app.modelcard.gettui.updateview".equals(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                int type = bundle.getInt("notification_type");
                if (7 == type || 10 == type) {
                    String covenantId = bundle.getString("notification_nid");
                    if (covenant != null && covenant.getCovenant_id().equals(covenantId)) {
                        loadCovenant();
                    }
                }
            }
        }

    }

    /**
     * Guarded so repeated loadCovenant calls register one receiver.
     */
    private void registerCovenantReceiver() {
        // 已注册时不重复注册
        if (updateReceiver != null)
            return;
        updateReceiver = new UpdateViewReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.melnetro.app.modelcard.gettui.updateview");
        this.registerReceiver(updateReceiver, intentFilter);
    }

    /********************
     * 语音录制动画
     *******************/
    private Handler micHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            micImage.setImageDrawable(recordAnimFrames[msg.what]);
        }
    };

    /**
     * 录音的触摸监听
     */
    class VoiceTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Recording needs external storage; returning false ignores the rest of the
                    // gesture.
                    if (!CommonUtils.isExitsSdcard()) {
                        Toast.makeText(ChatActivity.this, getResources().getString(R.string.Send_voice_need_sdcard_support), Toast.LENGTH_SHORT).show();
                        return false;
                    }


                    try {
                        v.setPressed(true);
                        wakeLock.acquire();
                        if (MediaPlayerHelper.isPlaying)
                            MediaPlayerHelper.currentPlayer.stopPlaying();
                        recordingContainer.setVisibility(View.VISIBLE);
                        recordingHint.setText(getString(R.string.move_up_to_cancel));
                        recordingHint.setBackgroundColor(Color.TRANSPARENT);
                        voiceRecorder.startRecording(null, chatId, getApplicationContext());
                    } catch (Exception e) {
                        // A failed start undoes the pressed state, wake lock, recording and
                        // overlay.
                        e.printStackTrace();
                        v.setPressed(false);
                        if (wakeLock.isHeld())
                            wakeLock.release();
                        if (voiceRecorder != null)
                            voiceRecorder.discardRecording();
                        recordingContainer.setVisibility(View.INVISIBLE);
                        Toast.makeText(ChatActivity.this, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    return true;
                case MotionEvent.ACTION_MOVE: {
                    // A negative y means the finger is above the button's top edge, which arms
                    // cancel.
                    if (event.getY() < 0) {
                        recordingHint.setText(getString(R.string.release_to_cancel));
                        recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg);
                    } else {
                        recordingHint.setText(getString(R.string.move_up_to_cancel));
                        recordingHint.setBackgroundColor(Color.TRANSPARENT);
                    }
                    return true;
                }
                case MotionEvent.ACTION_UP:
                    v.setPressed(false);
                    recordingContainer.setVisibility(View.INVISIBLE);
                    if (wakeLock.isHeld())
                        wakeLock.release();
                    if (event.getY() < 0) {
                        // discard the recorded audio.
                        voiceRecorder.discardRecording();
                    } else {
                        // stop recording and send voice file
                        String st1 = getResources().getString(R.string.Recording_without_permission);
                        String st2 = getResources().getString(R.string.The_recording_time_is_too_short);
                        String st3 = getResources().getString(R.string.send_failure_please);
                        try {
                            // A positive length sends the clip; -1011 gets its own toast and any
                            // other value the too-short toast.
                            int length = voiceRecorder.stopRecoding();
                            if (length > 0) {
                                sendVoiceMessage(voiceRecorder.getVoiceFilePath(), voiceRecorder.getVoiceFileName(chatId), Integer.toString(length), false);
                            } else if (length == -1011) {
                                Toast.makeText(getApplicationContext(), st1, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), st2, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ChatActivity.this, st3, Toast.LENGTH_SHORT).show();
                        }
                    }
                    return true;
                default:
                    // Other actions, such as a cancel, hide the overlay and discard the clip.
                    recordingContainer.setVisibility(View.INVISIBLE);
                    if (voiceRecorder != null)
                        voiceRecorder.discardRecording();
                    return false;
            }
        }
    }

    /**
     * Closes this chat and any open group details screen when the current user is removed from
     * this group or it is dissolved; events for other groups are ignored.
     */
    class GroupChangeListener extends GroupRemoveListener {

        @Override
        public void onUserRemoved(final String groupId, String groupName) {
            runOnUiThread(new Runnable() {
                String tip = getResources().getString(R.string.you_are_group);

                @Override
                public void run() {
                    if (chatId.equals(groupId)) {
                        Toast.makeText(ChatActivity.this, tip, Toast.LENGTH_LONG).show();
                        if (GroupDetailsActivity.instance != null)
                            GroupDetailsActivity.instance.finish();
                        finish();
                    }
                }
            });
        }

        @Override
        public void onGroupDestroy(final String groupId, String groupName) {
            // 群组解散正好在此页面，提示群组被解散，并finish此页面
            runOnUiThread(new Runnable() {
                String tip = getResources().getString(R.string.the_current_group);

                @Override
                public void run() {
                    if (chatId.equals(groupId)) {
                        Toast.makeText(ChatActivity.this, tip, Toast.LENGTH_LONG).show();
                        if (GroupDetailsActivity.instance != null)
                            GroupDetailsActivity.instance.finish();
                        finish();
                    }
                }
            });
        }
    }

}
