package com.melnetro.app.modelcard.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMGroupChangeListener;
import com.easemob.EMNotifierEvent;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.applib.utils.MokaHXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.igexin.sdk.PushManager;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.fragment.CityChatListFragment;
import com.melnetro.app.modelcard.fragment.EventSearchListFragment;
import com.melnetro.app.modelcard.fragment.HomeEventListFragment;
import com.melnetro.app.modelcard.fragment.HomeIndexListFragment;
import com.melnetro.app.modelcard.fragment.HomeIndexNearFragment;
import com.melnetro.app.modelcard.fragment.HomeMyFragment;
import com.melnetro.app.modelcard.fragment.LiveListFragment;
import com.melnetro.app.modelcard.fragment.MicroShopFragment;
import com.melnetro.app.modelcard.fragment.PhotographerListFragment;
import com.melnetro.app.modelcard.fragment.ProfileHotFeedsFragment;
import com.melnetro.app.modelcard.fragment.ProfileMyFeedsFragment;
import com.melnetro.app.modelcard.fragment.ProfileNearFeedsFragment;
import com.melnetro.app.modelcard.hxactivity.ChatActivity;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.RXEntity;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.model.util.ParseMokaStyle;
import com.melnetro.app.modelcard.request.MokaStyleApi;
import com.melnetro.app.modelcard.service.VersionUpdateService;
import com.melnetro.app.modelcard.subscription.RequestFactory;
import com.melnetro.app.modelcard.subscription.SchedulerTransformer;
import com.melnetro.app.modelcard.util.AccountBindDialog;
import com.melnetro.app.modelcard.util.RxEventBus;
import com.melnetro.app.modelcard.util.ActivityStack;
import com.melnetro.app.modelcard.util.CommonUtils;
import com.melnetro.app.modelcard.util.Logger;
import com.melnetro.app.modelcard.util.LoginPreferences;
import com.melnetro.app.modelcard.widget.MyRadioButton;
import com.melnetro.app.modelcard.widget.TabBar;
import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.lasque.tusdk.core.TuSdk;
import org.lasque.tusdk.core.seles.tusdk.FilterManager;

import rx.android.schedulers.AndroidSchedulers;

/**
 * app 主窗口
 */
public class MainActivity extends ShowPickPhotoDialogActivity implements View.OnClickListener,
	RadioGroup.OnCheckedChangeListener, EMEventListener {

    /** 首页底部导航按钮 */
    public TabBar bottomBar;
    /** 首页左上角地区 */
    private TextView titleLeftTextView;
    /** 右上角文字按钮（发布/设置） */
    private TextView titleRightTextView;
    /** 首页 搜索 */
    private ImageButton titleRightImageButton;
    /** 首页标题 */
    private TextView titleTextView;
    /** 未读系统通知红点 */
    private ImageView systemMsgImageView;
    /** 首页上部导航文本内容 */
    private LinearLayout titleContainer;
    /** 首页上部导航按钮 */
    private RadioGroup tabRadioGroup;
    /** 首页上部导航 热门 按钮 */
    private RadioButton hotFeedsRadioButton;
    /** 首页上部导航 附近 按钮 */
    private RadioButton myFeedsRadioButton;
    /** 首页上部导航 好友 按钮 */
    private RadioButton nearRadioButton;
    /** 标题栏地区选择 */
    private View moreView;

    /** 顶部导航当前选中的按钮 id */
    private int selectedTabId;

    /** 发布事件界面 */
    public View publishPanel;
    /** 发布事件容器 */
    public View publishContainer;
    /** 当前在显示第几个片段  */
    private int currentTabIndex;

    private User currentUser;
    
    private List<Fragment> fragments = new ArrayList<Fragment>();

    private ConnectionStateListener connectionListener = null;
    private GroupChangeNotifier groupChangeListener = null;
    
    private UserLoginReceiver userLoginReceiver = new UserLoginReceiver();
    
    class UserLoginReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context ctx, Intent intent) {
	    if("com.melnetro.app.modelcard.USER_LOGIN".equals(intent.getAction()) || "com.melnetro.app.modelcard.USER_LOGOUT".equals(intent.getAction())) {
		startActivity(LoginActivity.newIntent(MainActivity.this));
	    }
	}
    }
    
    /** 当前选择的地区 id */
    public String regionCode="0";
    public List<OnRegionChangedListener> regionListeners=new ArrayList<MainActivity.OnRegionChangedListener>();
	
	/** 从WebView 中启动MainActivity  */
    private boolean fromWebView;
	
	public interface OnRegionChangedListener{
		public void onRegionChanged(String code);
	}
    
    /**
     * 注册环信聊天相关监听
     */
	private void registerChatListeners() {
		connectionListener = new ConnectionStateListener();
		EMChatManager.getInstance().addConnectionListener(
				connectionListener);
		groupChangeListener = new GroupChangeNotifier();
		EMGroupManager.getInstance().addGroupChangeListener(groupChangeListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(connectionListener !=null) EMChatManager.getInstance().removeConnectionListener(connectionListener);
		if(groupChangeListener !=null) EMGroupManager.getInstance().removeGroupChangeListener(groupChangeListener);
		if(installReceiver != null){
		    this.unregisterReceiver(installReceiver);
		    installReceiver = null;
		}
		if(userLoginReceiver != null) {
		    this.unregisterReceiver(userLoginReceiver);
		}
	}

	/**
	 *  连接环信服务器状态监听 
	 */
	public class ConnectionStateListener implements EMConnectionListener {
		@Override
		public void onConnected() {
			boolean groupSynced = HXSDKHelper.getInstance()
					.isGroupsSyncedWithServer();
			boolean contactsSynced = HXSDKHelper.getInstance()
					.isContactsSyncedWithServer();
			if (!groupSynced || !contactsSynced) {
				if (!groupSynced) {
					MainActivity.syncGroupsFromServer();
				}
				if (!HXSDKHelper.getInstance().isBlackListSyncedWithServer()) {

				}

			} else {
				new Thread(() -> HXSDKHelper.getInstance().notifyForRecevingEvents()).start();
			}

		}

		@Override
		public void onDisconnected(final int error) {
			runOnUiThread(() -> {
				if(error == -1023){
					MoKaApplication.getInstance().logout2();
				}else if(error == -1014){
					MoKaApplication.getInstance().logout2();
				}
			});
		}

	}

	/**
	 *  环信群组变动监听 
	 */
	public class GroupChangeNotifier implements EMGroupChangeListener {

		@Override
		public void onInvitationReceived(String groupId, String groupName,
				String inviter, String reason) {
			boolean hasGroup = false;
			for (EMGroup group : EMGroupManager.getInstance().getAllGroups()) {
				if (group.getGroupId().equals(groupId)) {
					hasGroup = true;
					break;
				}
			}
			if (!hasGroup)
				return;

			// 被邀请
			EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
			msg.setChatType(EMMessage.ChatType.GroupChat);
			msg.setFrom(inviter);
			msg.setTo(groupId);
			msg.setMsgId(UUID.randomUUID().toString());
			msg.addBody(new TextMessageBody(inviter
					+ " "
					+ getResources().getString(
							R.string.Invite_you_to_join_a_group_chat)));
			// 保存邀请消息
			EMChatManager.getInstance().saveMessage(msg);
			// 提醒新消息
			HXSDKHelper.getInstance().getNotifier().viberateAndPlayTone(msg);

			refreshUnreadCount();
		}

		@Override
		public void onInvitationAccpted(String groupId, String inviter,
				String reason) {

		}

		@Override
		public void onInvitationDeclined(String groupId, String invitee,
				String reason) {

		}

		@Override
		public void onUserRemoved(String groupId, String groupName) {
			refreshUnreadCount();
		}

		@Override
		public void onGroupDestroy(final String groupId, String groupName) {

			refreshUnreadCount();

		}

		@Override
		public void onApplicationReceived(String groupId, String groupName,
				String applyer, String reason) {

		}

		@Override
		public void onApplicationAccept(String groupId, String groupName,
				String accepter) {
			String st4 = getResources().getString(
					R.string.Agreed_to_your_group_chat_application);
			EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
			msg.setChatType(EMMessage.ChatType.GroupChat);
			msg.setFrom(accepter);
			msg.setTo(groupId);
			msg.setMsgId(UUID.randomUUID().toString());
			msg.addBody(new TextMessageBody(accepter + " " + st4));
			// 保存同意消息
			EMChatManager.getInstance().saveMessage(msg);
			// 提醒新消息
			HXSDKHelper.getInstance().getNotifier().viberateAndPlayTone(msg);

			refreshUnreadCount();
		}

		@Override
		public void onApplicationDeclined(String groupId, String groupName,
				String decliner, String reason) {

		}
	}
	
	
	
	private Toast exitToast;
	
	private long lastBackPressTime = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.debug("MainActivity    onCreate ");
		openGoUrlActivity();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		fromWebView=getIntent().getBooleanExtra("extra_flag_from_webview", false);
		fragments.add(new MicroShopFragment()); // 每个主窗口自己的微店页
		fragments.add(HomeEventListFragment.newInstance());// 活动
		fragments.add(HomeIndexListFragment.newInstance());// 主页
		fragments.add(ProfileHotFeedsFragment.newInstance());//我的热门动态
		fragments.add(HomeMyFragment.newInstance());
		initViews();

		bottomBar = (TabBar) findViewById(R.id.bottom_bar);
		bottomBar.setOnCheckedChangeListener(this::onBottomTabChanged);
		initTabs(true);
		this.registerChatListeners();
		
		IntentFilter mApkIntentFilter = new IntentFilter();
		mApkIntentFilter.addAction("com.melnetro.app.INSTALL_PACKAGES");
		registerReceiver(userLoginReceiver, new IntentFilter("com.melnetro.app.modelcard.USER_LOGOUT"));
		if(null == installReceiver){
			installReceiver = new ApkInstallReceiver();
			// Only this app's update service may ask for an install (not exported from TIRAMISU).
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				this.registerReceiver(installReceiver, mApkIntentFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				this.registerReceiver(installReceiver, mApkIntentFilter);
			}
		}
		
		// 检查程序版本更新
		Intent updateService = new Intent(getApplicationContext(), VersionUpdateService.class);
		updateService.setAction("com.melnetro.app.modelcard.VERSION_UPDATE");
		startService(updateService);
		
		// 初始化个推
		PushManager.getInstance().initialize(getApplicationContext());
		
		myTabButton = (MyRadioButton) bottomBar.getChildAt(4);
		TuSdk.checkFilterManager(filterManagerDelegate);
		ShareSDK.initSDK(this);
		//键盘弹出时平移窗口
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		selectDefaultTab();
		subscribeRxEvents();
		loadMokaStyle();
	}
	
	private FilterManager.FilterManagerDelegate filterManagerDelegate=new FilterManager.FilterManagerDelegate() {
        @Override
        public void onFilterManagerInited(FilterManager manager) { }
    };

	/**
	 * 底部导航选中
	 */
	void onBottomTabChanged(RadioGroup group, int index) {
		currentTabIndex = index;
		if (index == 0 && tabRadioGroup.getCheckedRadioButtonId() != R.id.rb_tab_home_hot_feeds) {
			hotFeedsRadioButton.setChecked(true);
		} else {
			showFragment(fragments.get(index), index);
		}
	}

	/**
	 * 从WebView 中启动时选中指定的顶部导航按钮
	 */
	private void selectDefaultTab() {
		if (fromWebView) {
			switch (getIntent().getIntExtra("extra_default_fragment", 0)) {
			case 0:
				hotFeedsRadioButton.setChecked(true);
				break;
			case 1:
				myFeedsRadioButton.setChecked(true);
				break;
			case 2:
				nearRadioButton.setChecked(true);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		currentUser = MoKaApplication.getInstance().getLoginUser();
		try {
			((MokaHXSDKHelper) MokaHXSDKHelper.getInstance()).pushActivity(this);
			EMChatManager.getInstance().registerEventListener(this,
					new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage,
							EMNotifierEvent.Event.EventOfflineMessage,
							EMNotifierEvent.Event.EventConversationListChanged });
			if (MoKaApplication.getInstance().isLoggedIn()) {
				refreshUnreadCount();
			}
		} catch (Exception e) {
		}
		super.onResume();
		// 需要补全用户信息时进入信息填写页
		if (MoKaApplication.getInstance().getPreferences().getBoolean("is_needinfo", false)) {
			startActivity(UserInfoStep1Activity.createIntent(this));
		}
	}

	@Override
	protected void onStop() {
		EMChatManager.getInstance().unregisterEventListener(this);
		((MokaHXSDKHelper) MokaHXSDKHelper.getInstance()).popActivity(this);
		super.onStop();
	}

	public static final Intent createIntent(Context ctx, boolean isRefresh){
		Intent intent = new Intent(ctx, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("exit", isRefresh);
		return intent;
	}

    public void updateSystemMsgBadge(String unreadMessageCount) {
	if (MoKaApplication.getInstance().isLoggedIn() && currentUser != null
		&& (UserModel.hasValue(unreadMessageCount) || UserModel.hasValue(currentUser.getNewcommentscount())
			|| UserModel.hasValue(currentUser.getNewfanscount()))) {
	    systemMsgImageView.setVisibility(View.VISIBLE);
	} else {
	    systemMsgImageView.setVisibility(View.GONE);
	}
    }
    
    /** 初始化标题栏及发布面板控件 */
    private void initViews() {
	titleTextView = (TextView) findViewById(R.id.tv_title_bar_title);
	titleRightImageButton = (ImageButton) findViewById(R.id.ib_title_bar_right);
	titleRightTextView = (TextView) findViewById(R.id.tv_title_bar_right_btn);
	titleLeftTextView = (TextView) findViewById(R.id.tv_title_bar_left_btn);
	moreView=findViewById(R.id.ll_more);
	systemMsgImageView = (ImageView) findViewById(R.id.iv_system_msg);
	titleContainer = (LinearLayout) findViewById(R.id.ll_title_container);
	tabRadioGroup = (RadioGroup) findViewById(R.id.rg_tab_bar_title);
	tabRadioGroup.setOnCheckedChangeListener(this);
	hotFeedsRadioButton = (RadioButton) tabRadioGroup.findViewById(R.id.rb_tab_home_hot_feeds);
	myFeedsRadioButton = (RadioButton) tabRadioGroup.findViewById(R.id.rb_tab_home_my_feeds);
	nearRadioButton = (RadioButton) tabRadioGroup.findViewById(R.id.rb_tab_home_near);
	publishPanel = findViewById(R.id.rl_index_public);
	publishContainer=findViewById(R.id.ll_index_public_container);
	publishPanel.setOnClickListener(publishClickListener);
	findViewById(R.id.im_public_photo).setOnClickListener(publishClickListener);
	findViewById(R.id.im_public_auction).setOnClickListener(publishClickListener);
	findViewById(R.id.im_public_video).setOnClickListener(publishClickListener);
	findViewById(R.id.im_public_event).setOnClickListener(publishClickListener);
	findViewById(R.id.im_public_model_card).setOnClickListener(publishClickListener);
	findViewById(R.id.im_public_dynamic).setOnClickListener(publishClickListener);
	findViewById(R.id.im_public_set).setOnClickListener(publishClickListener);
	findViewById(R.id.im_public_album).setOnClickListener(publishClickListener);
	findViewById(R.id.im_public_privae_album).setOnClickListener(publishClickListener);
	findViewById(R.id.tv_index_publish).setOnClickListener(MainActivityClickListener.create(this));
    }

    
    /**
     * 选中到底部当前tab  
     * @param currentTab 当前tab
     */
    private void showFragment(Fragment currentTab,int index) {
	//替换fragment
	FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
	for (Fragment f : fragments) if (f.isHidden()) fragmentTransaction.show(f); // 顶部导航隐藏的片段: 先显示, 再替换
	fragmentTransaction.replace(R.id.content_container, currentTab);
	fragmentTransaction.commitAllowingStateLoss();
	clearFragments(); // 替换已移除顶部导航的片段
	
	
	
	switch (index) {
	case 0://微店
	    tabRadioGroup.check(R.id.rb_tab_home_hot_feeds);
	    setupHomeTitleBar();
	    break;
	case 1://活动
	    tabRadioGroup.check(R.id.rb_tab_home_hot_feeds);
	    titleTextView.setText(getResources().getString(R.string.home_tab_event));
	    if (MoKaApplication.hasLang() && !TextUtils.isEmpty(MoKaApplication.currentLang.getTab_event())) {
		titleTextView.setText(MoKaApplication.currentLang.getTab_event());
	    }
	    titleRightImageButton.setVisibility(View.GONE);
	    titleRightImageButton.setImageResource(0);
	    titleRightImageButton.setOnClickListener(null);
	    moreView.setVisibility(View.GONE);
	    titleRightTextView.setText(R.string.publish_event);
	    if (MoKaApplication.hasLang() && !TextUtils.isEmpty(MoKaApplication.currentLang.getTab_publish())) {
		titleRightTextView.setText(MoKaApplication.currentLang.getTab_publish());
	    }
	    titleRightTextView.setOnClickListener(this);
	    titleRightTextView.setVisibility(View.VISIBLE);
	    titleLeftTextView.setText(R.string.event_change);
	    if (MoKaApplication.hasLang() && !TextUtils.isEmpty(MoKaApplication.currentLang.getTab_search())) {
		titleLeftTextView.setText(MoKaApplication.currentLang.getTab_search());
	    }
	    titleLeftTextView.setOnClickListener(this);
	    titleLeftTextView.setVisibility(View.VISIBLE);
	    titleContainer.setVisibility(View.VISIBLE);
	    tabRadioGroup.setVisibility(View.VISIBLE);
	    nearRadioButton.setVisibility(View.GONE);
	    hotFeedsRadioButton.setText("通告");
	    myFeedsRadioButton.setText("同城聊");
	    
	    break;
	case 2://主页
	    titleRightImageButton.setVisibility(View.VISIBLE);
	    titleRightImageButton.setImageResource(R.drawable.ic_search);
	    titleRightImageButton.setOnClickListener(this);
	    titleRightTextView.setText(null);
	    titleRightTextView.setOnClickListener(null);
	    titleRightTextView.setVisibility(View.GONE);
	    titleLeftTextView.setText(null);
	    titleLeftTextView.setOnClickListener(null);
	    titleLeftTextView.setVisibility(View.GONE);
	    moreView.setVisibility(View.GONE);
	    titleContainer.setVisibility(View.VISIBLE);
	    hotFeedsRadioButton.setText("模特");
	    myFeedsRadioButton.setText("摄影师");
	    myFeedsRadioButton.setBackgroundResource(R.drawable.segment_right_select_near);
	    //初始化 紅人榜
	    nearRadioButton.setText("红人榜");
	    nearRadioButton.setVisibility(View.VISIBLE);
	    if(MoKaApplication.hasLang()){
		    if (MoKaApplication.currentLang.getHome_bar() != null)
			myFeedsRadioButton.setText(MoKaApplication.currentLang.getHome_bar().get(1).getName());
		    if (MoKaApplication.currentLang.getHome_bar() != null)
			hotFeedsRadioButton.setText(MoKaApplication.currentLang.getHome_bar().get(0).getName());
		    if (MoKaApplication.currentLang.getHome_bar() != null&&MoKaApplication.currentLang.getHome_bar().size()>2)
			nearRadioButton.setText(MoKaApplication.currentLang.getHome_bar().get(2).getName());
	    }
	    tabRadioGroup.setVisibility(View.VISIBLE);
	    if (hotFeedsRadioButton != null && !hotFeedsRadioButton.isChecked()) {
		hotFeedsRadioButton.setChecked(true);
	    }
	    
	    break;
	case 3://动态
	    moreView.setVisibility(View.GONE);
	    titleRightImageButton.setVisibility(View.GONE);
	    titleRightImageButton.setImageResource(0);
	    titleRightImageButton.setOnClickListener(this);
	    titleRightTextView.setText("发布");
	    if (MoKaApplication.hasLang() && !TextUtils.isEmpty(MoKaApplication.currentLang.getTab_publish())) {
		titleRightTextView.setText(MoKaApplication.currentLang.getTab_publish());
	    }
	    titleRightTextView.setOnClickListener(this);
	    titleRightTextView.setVisibility(View.VISIBLE);
	    titleLeftTextView.setText(null);
	    titleLeftTextView.setOnClickListener(null);
	    titleLeftTextView.setVisibility(View.GONE);
	    titleContainer.setVisibility(View.GONE);
	    myFeedsRadioButton.setText(getResources().getText(R.string.home_tab_near_feeds));
	    hotFeedsRadioButton.setText(getResources().getText(R.string.home_tab_hots_feeds));
	    myFeedsRadioButton.setBackgroundResource(R.drawable.segment_right_select_near);
	    tabRadioGroup.setVisibility(View.VISIBLE);
	    nearRadioButton.setText(getResources().getText(R.string.home_tab_fried_feeds));
	    nearRadioButton.setVisibility(View.VISIBLE);
	    if(MoKaApplication.hasLang()){
		if (!TextUtils.isEmpty(MoKaApplication.currentLang.getTab_feed_hot())) {
		    myFeedsRadioButton.setText(MoKaApplication.currentLang.getTab_feed_near());
		}
		if (!TextUtils.isEmpty(MoKaApplication.currentLang.getTab_feed_my())) {
		    nearRadioButton.setText(MoKaApplication.currentLang.getTab_feed_my());
		}
		if (!TextUtils.isEmpty(MoKaApplication.currentLang.getTab_feed_near())) {
		    hotFeedsRadioButton.setText(MoKaApplication.currentLang.getTab_feed_hot());
		}
	    }
	    if (hotFeedsRadioButton != null && !hotFeedsRadioButton.isChecked()) {
		hotFeedsRadioButton.setChecked(true);
	    }
	    break;
	case 4://我的
	    titleTextView.setText(getResources().getString(R.string.home_tab_my));
	    moreView.setVisibility(View.GONE);
	    titleRightImageButton.setVisibility(View.GONE);
	    titleRightImageButton.setImageResource(0);
	    titleRightImageButton.setOnClickListener(null);
	    titleRightTextView.setText(R.string.setting);
	    if (MoKaApplication.hasLang()) {
		if (!TextUtils.isEmpty(MoKaApplication.currentLang.getTab_my())) {
		    titleTextView.setText(MoKaApplication.currentLang.getTab_my());
		}
		if (!TextUtils.isEmpty(MoKaApplication.currentLang.getTab_setting())) {
		    titleRightTextView.setText(MoKaApplication.currentLang.getTab_setting());
		}
	    }

	    titleRightTextView.setOnClickListener(this);
	    titleRightTextView.setVisibility(View.VISIBLE);
	    titleLeftTextView.setText(null);
	    titleLeftTextView.setOnClickListener(null);
	    titleLeftTextView.setVisibility(View.GONE);
	    titleContainer.setVisibility(View.VISIBLE);
	    tabRadioGroup.setVisibility(View.GONE);
	    break;
	    
	default:
	    break;
	}
	
    }

    /**
     * 初始化首页 头部
     */
    private void setupHomeTitleBar() {
	tabRadioGroup.setVisibility(View.VISIBLE);
	titleRightTextView.setText(null);
	titleRightTextView.setOnClickListener(null);
	titleRightTextView.setVisibility(View.GONE);
	//初始化右上角搜索图标
	titleRightImageButton.setVisibility(View.VISIBLE);
	titleRightImageButton.setImageResource(R.drawable.search);
	titleRightImageButton.setOnClickListener(this::openShopSecondSelect);
	//start初始化地区信息
	titleContainer.setVisibility(View.VISIBLE);
	titleLeftTextView.setVisibility(View.VISIBLE);
	titleLeftTextView.setText("地区");
	titleLeftTextView.setOnClickListener(this);
	moreView.setVisibility(View.VISIBLE);
	moreView.setOnClickListener(this);
	titleContainer.setVisibility(View.VISIBLE);
	//end初始化地区信息
	
	//start初始化icon，title
	if (MoKaApplication.currentLang != null && MoKaApplication.currentLang.getOrder_bar() != null) {
	    hotFeedsRadioButton.setText(MoKaApplication.currentLang.getOrder_bar().get(0).getName());
	    myFeedsRadioButton.setText(MoKaApplication.currentLang.getOrder_bar().get(1).getName());
	} else {
	    hotFeedsRadioButton.setText("模特服务");
	    myFeedsRadioButton.setText("直播接单");
	}
	//end初始化icon，title
	myFeedsRadioButton.setBackgroundResource(R.drawable.segment_right_selector);
	nearRadioButton .setVisibility(View.GONE);
    }

    /**
     * 启动筛选界面 
     * @param view 被点击的按钮
     */
    private void openShopSecondSelect(View view) {
	startActivity(ShopSecondSelectActivity.createFilterIntent(this));
    }

    /**
     * 设置底部导航  
     * @param b 是否是首次加载
     */
	private void initTabs(boolean b) {
		if (b) {
			bottomBar.restoreSelection();
		}
		bottomBar.setVisibility(View.VISIBLE);
		showFragment(fragments.get(bottomBar.getCheckedRadioButtonId()),bottomBar.getCheckedRadioButtonId());
	}
	
	public static Intent createIntent(Context ctx) {
		return new Intent(ctx, MainActivity.class);
	}
	
	/**
	 * @param fromWebView 是否是在WebView中启动MainActivity
	 * @param defaultFragment 默认显示的底部TAB
	 * @return 启动MainActivity 的Intent
	 */
	public static Intent createIntent(Context ctx, boolean fromWebView, int defaultFragment) {
	    Intent i=new Intent(ctx, MainActivity.class);
	    i.putExtra("extra_flag_from_webview", fromWebView);
	    i.putExtra("extra_default_fragment", defaultFragment);
	    return i;
	}
	
	
	@Override
	public void onClick(View v) {
	    super.onClick(v);
	    switch (v.getId()) {
		case R.id.ll_more:
		    startActivityForResult(RegionActivity.getStartIntent(this, 1002), 4);
		    break;
		// 发布按钮 或者 设置按钮
		case R.id.tv_title_bar_right_btn:
		    if (4 == bottomBar.getCheckedRadioButtonId()) {
			if (MoKaApplication.getInstance().isLoggedIn()) {
			    startActivity(SettingActivity.newIntent(this));
			} else {
			    startActivity(LoginActivity.newIntent(this));
			}
		    } else if (1 == bottomBar.getCheckedRadioButtonId()) {
			if (MoKaApplication.getInstance().isLoggedIn()) {
			    if ((currentUser != null && !TextUtils.isEmpty(currentUser.getStrMobile()) && currentUser
				    .getStrMobile().equals("true"))
				    || (currentUser != null && !TextUtils.isEmpty(currentUser.getStrMobile()) && currentUser
					    .getStrMobile().equals("1"))) {
				LoginPreferences prefs = new LoginPreferences(this);
				if (!TextUtils.isEmpty(prefs.getCreateEnableStatus())
					&& prefs.getCreateEnableStatus().equals("1")) {
				    startActivity(EventPublishSelectActivity.createIntent(this));
				} else {
				    if (!TextUtils.isEmpty(prefs.getCreateEnableMes())) {
					Toast.makeText(this, prefs.getCreateEnableMes(), Toast.LENGTH_SHORT).show();
				    } else {
					Toast.makeText(this, "完善用户信息！", Toast.LENGTH_SHORT).show();
				    }
				}
			    } else {
				//show dialog
				AccountBindDialog dialog = AccountBindDialog.getInstance(this, this::updateMobile);
				dialog.show2();
			    }

			} else {
			    startActivity(LoginActivity.newIntent(this));

			}

		    } else if (3 == bottomBar.getCheckedRadioButtonId()) {
			// 新建动态
			if(MoKaApplication.getInstance().isLoggedIn()){
			    if (this instanceof ShowPickPhotoDialogActivity) {
				    ((ShowPickPhotoDialogActivity) this).showPickPhotoDialog(1, false, true);
			    }
			}else{
			    startActivity(LoginActivity.newIntent(this));
			}
		    }
		    break;
		// 搜索按钮
		case R.id.ib_title_bar_right:
			 if (2 == bottomBar.getCheckedRadioButtonId()) {//主页
			 startActivity(SearchConditionActivity.createIntent(MainActivity.this));
			    }else if (4 == bottomBar.getCheckedRadioButtonId()) {
			if (MoKaApplication.getInstance().isLoggedIn()) {
			    startActivity(SettingActivity.newIntent(this));
			} else {
			    startActivity(LoginActivity.newIntent(this));
			}
		    }
		    break;
		// 地区或者搜索   
		case R.id.tv_title_bar_left_btn:
		    if (1 == bottomBar.getCheckedRadioButtonId()) {//活动
			startActivityForResult(EventSearchActivity.newIntent(this), 1);
		    }else if(2==bottomBar.getCheckedRadioButtonId()){//主页
			startActivityForResult(RegionActivity.getStartIntent(this, 1002), 4);
		    }
		    break;
		// 启动首页
		case R.id.iv_index_shop_icon:
		    bottomBar.check(2);
		    break;
		default:
		    break;
	    }
	}

	void updateMobile(String string) {
		currentUser.setStrMobile(string);
		currentUser.setStrMobile("1");
		currentUser = MoKaApplication.getInstance().getLoginUser();
	}

	@Override
	protected void showDefaultFragment() {
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass(int checkedId) {
		final int currentCheckedId = bottomBar.getCheckedRadioButtonId();
		switch (checkedId) {
		case R.id.rb_tab_home_hot_feeds:
			return currentCheckedId == 3 ? ProfileHotFeedsFragment.class :
				currentCheckedId ==0 ? MicroShopFragment.class :   HomeIndexListFragment.class;
		case R.id.rb_tab_home_my_feeds:
			return currentCheckedId == 3 ? ProfileNearFeedsFragment.class : currentCheckedId==0?LiveListFragment.class:
				currentCheckedId==1?CityChatListFragment.class:PhotographerListFragment.class;
		case R.id.rb_tab_home_near:
			return currentCheckedId == 3 ? ProfileMyFeedsFragment.class : HomeIndexNearFragment.class;
		case R.id.tv_title_bar_left_btn:
			return EventSearchListFragment.class;
		default:
			throw new IllegalArgumentException();
		}
	}

	@Override
	protected Bundle getFragmentArgs(int checkedId) {
		return new Bundle();
	}

	@Override
	protected int getContainerId(int checkedId) {
		return R.id.content_container;
	}
	
	/**
	 * 顶部导航选中
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(3==bottomBar.getCheckedRadioButtonId() && R.id.rb_tab_home_near==checkedId && !MoKaApplication.getInstance().isLoggedIn()){
			startActivityForResult(LoginActivity.newIntent(this), 2);
		}
		if(bottomBar.getCheckedRadioButtonId()==0&&R.id.rb_tab_home_my_feeds==checkedId && !MoKaApplication.getInstance().isLoggedIn()){
			startActivityForResult(LoginActivity.newIntent(this), 2);
		}
		if(checkedId == R.id.rb_tab_home_hot_feeds){
		    showFragment(fragments.get(bottomBar.getCheckedRadioButtonId()),bottomBar.getCheckedRadioButtonId());
		}else{
		    switchToTab(checkedId);
		}
		
	}

	private void switchToTab(int checkedId) {
		switch (checkedId) {
		case R.id.rb_tab_home_hot_feeds:
		case R.id.rb_tab_home_my_feeds:
		case R.id.rb_tab_home_near:
			selectedTabId = checkedId;
			showFragment(checkedId);
			break;
		default:
			throw new IllegalArgumentException();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 3 && resultCode == RESULT_OK && data != null) { // 视频: VideoCaptureActivity
			startActivity(PhotoReleaseActivity.createVideoIntent(this, 1,
					Uri.parse(data.getStringExtra("videocover")), data.getStringExtra("videopath")));
		} else if(requestCode==2 && 3==bottomBar.getCheckedRadioButtonId()&&selectedTabId==R.id.rb_tab_home_near){
			switchToTab(selectedTabId);
		}else if(requestCode==2 && bottomBar.getCheckedRadioButtonId()==0&&selectedTabId==R.id.rb_tab_home_my_feeds){
			switchToTab(selectedTabId);
		}else if(requestCode==1 && resultCode == RESULT_OK && (null != data) && (1 == bottomBar.getCheckedRadioButtonId())){ // 活动 搜索
			fragments.add(EventSearchListFragment.newInstance(data.getExtras()));
			fragments.get(fragments.size()-1).setArguments(data.getExtras());
			showFragment(fragments.get(fragments.size()-1),fragments.size()-1);
		}else if(resultCode == RESULT_OK && (1 == bottomBar.getCheckedRadioButtonId())){
		    notifyUserLogin();
		}else if(requestCode==4 && resultCode==RESULT_OK){
		    if(null != data){
			String provinceCode=String.valueOf(data.getIntExtra(RegionActivity.provinceIdKey , 0));
			String cityCode=String.valueOf(data.getIntExtra(RegionActivity.cityIdKey, 0));
			StringBuffer sb=new StringBuffer();
			sb.append(data.getStringExtra(RegionActivity.provinceKey)).append("-").append(data.getStringExtra(RegionActivity.cityKey));
			titleLeftTextView.setText(data.getStringExtra(RegionActivity.provinceKey));
			regionCode= String.valueOf(data.getIntExtra(RegionActivity.provinceIdKey , 0));
			if ("-1".equals(provinceCode)) {
			    provinceCode = "0";
			}
			for(OnRegionChangedListener listener : regionListeners){
			    listener.onRegionChanged(provinceCode);
			}
		    }
		}
	}
	
	@Override
	public void onEvent(EMNotifierEvent event) {
		switch (event.getEvent()) {
		case EventNewMessage: {

			EMMessage message = (EMMessage) event.getData();

			// 提示新消息

			HXSDKHelper.getInstance().getNotifier().onNewMsg(message);

			refreshUnreadCount();

			break;

		}
		case EventOfflineMessage: {
			refreshUnreadCount();

			break;

		}
		case EventConversationListChanged: {
			refreshUnreadCount();
			break;
		}

		default:
			break;
		}

	}
	
	private void notifyUserLogin(){
	    Intent intent = new Intent("com.melnetro.app.modelcard.USER_LOGIN");
	    this.sendBroadcast(intent);
	    
	    if(fragments.get(fragments.size()-1) instanceof HomeEventListFragment){
	    	((HomeEventListFragment)fragments.get(fragments.size()-1)).refresh();
	    }
	}
	
	 private void refreshUnreadCount(){
		com.melnetro.app.modelcard.util.ChatLoginHelper.loginChat();
		syncGroupsFromServer();
		 runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
			final int messageCount= getUnreadMessageCount();
			updateSystemMsgBadge(String.valueOf(messageCount));
			Intent intent = new Intent("com.melnetro.app.modelcard.NEW_MESSAGE");
			MainActivity.this.sendBroadcast(intent);
			((HomeMyFragment)fragments.get(4)).setMessageCount(messageCount);
		    }
		});
	    }
	 
	public int getUnreadMessageCount() {
		// 获取未读消息数
		int unreadMsgCountTotal = EMChatManager.getInstance()
				.getUnreadMsgsCount();
		int chatroomUnreadMsgCount = 0;
		// 获取已注册的环信所有会话
		for (EMConversation conversation : EMChatManager.getInstance()
				.getAllConversations().values()) {
			if (conversation.getType() == EMConversation.EMConversationType.ChatRoom)
				chatroomUnreadMsgCount = chatroomUnreadMsgCount
						+ conversation.getUnreadMsgCount();
		}
		return unreadMsgCountTotal - chatroomUnreadMsgCount;
	}
	
	/**
	 * 从服务器获取群组
	 */
	public static void syncGroupsFromServer() {
	    HXSDKHelper.getInstance().asyncFetchGroupsFromServer(new EMCallBack() {
		@Override
		public void onSuccess() {
			HXSDKHelper.getInstance().noitifyGroupSyncListeners(true);

			if (HXSDKHelper.getInstance().isContactsSyncedWithServer()) {
			    HXSDKHelper.getInstance().notifyForRecevingEvents();
			}
		}
		@Override
		public void onError(int code, String message) {
			HXSDKHelper.getInstance().noitifyGroupSyncListeners(false);
		}
		@Override
		public void onProgress(int progress, String status) {
		}
	    });
	}

	
	@Override
	protected void onPhotoPicked(Uri uri) {
		if (null != uri) {
			startActivity(PhotoReleaseActivity.createIntentFromUri(this, getPhotoType(),
					uri));
		} else {
			Toast.makeText(this, R.string.errcode_take_photo, Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (publishPanel.getVisibility() == View.VISIBLE) {
				publishPanel.setVisibility(View.GONE);
				bottomBar.check(currentTabIndex);
				return false;
			}

			if(super.pickPhotoDialog!=null && super.pickPhotoDialog.isShowing()){
			    super.pickPhotoDialog.dismiss();
			   return false; 
			}
			if (!fromWebView) {
			    if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				exitToast = Toast.makeText(getApplicationContext(), "再按一次退出MOKA", Toast.LENGTH_SHORT);
				exitToast.show();
				lastBackPressTime = System.currentTimeMillis();
			    } else {
				exitToast.cancel();
				finish();
				ActivityStack.getInstance().finishAll();
			    }
			} else {
			    finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 带有 goUrl 时用浏览器打开该地址
	 */
	private void openGoUrlActivity() {
		ActivityInfo browserInfo = CommonUtils.getBrowserActivityInfo(this);
		if (browserInfo == null)
			return;
		if (!TextUtils.isEmpty(getIntent().getStringExtra("goUrl"))) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(getIntent().getStringExtra("goUrl"));
			intent.setClassName(browserInfo.packageName, browserInfo.name);
			intent.setData(content_url);
			startActivity(intent);
		}
	}

	private ApkInstallReceiver installReceiver;
	
	public HomeIndexListFragment homeIndexFragment;
	
	/**
	 * apk 安装前置广播
	 *
	 */
	class ApkInstallReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context c, Intent intent) {
			if (MainActivity.this.isFinishing()) {
				return;
			}
			if(c == null || intent == null){
			    return;
			}
			if("com.melnetro.app.INSTALL_PACKAGES".equals(intent.getAction())){
			    String apkUrl=intent.getStringExtra("apk_file_uri");
			    String apkFilePath=intent.getStringExtra("apk_file_url");
			    String apkFileChangeLog=intent.getStringExtra("apk_file_changelog");
			    int apkVerCode=intent.getIntExtra("apk_file_version", 0);
			    boolean isCompatible=intent.getBooleanExtra("apk_file_iscompatible", false);
			    startActivity(ApkDownloadedDialogActivity.createIntent(MainActivity.this, apkUrl, apkFilePath, apkFileChangeLog, isCompatible,apkVerCode));
			}
		}
	}

	private View.OnClickListener publishClickListener = this::onPublishOptionClick;

	/** The centre publish button opens the publish panel. */
	void onCenterButtonClick(View view) {
		publishPanel.setVisibility(View.VISIBLE);
	}
	
	private void onPublishOptionClick(View sender) {
		publishPanel.setVisibility(View.GONE);
		bottomBar.check(currentTabIndex);
		switch(sender.getId()) {
		case R.id.im_public_photo: {
			showPickPhotoDialog(1, false, true);
			break;
		}
		case R.id.im_public_dynamic:
			startActivity(DynamicSelectPhotoActivity.createIntent(this));
			break;
		case R.id.im_public_video:
			prepareVideoCapture();
			startActivityForResult(VideoCaptureActivity.createIntent(this), 3);
			break;
		case R.id.im_public_event:
			startActivity(EventPublishSelectActivity.createIntent(this));
			break;
		case R.id.im_public_auction:
			// 竞拍 
			if (!MoKaApplication.getInstance().isLoggedIn()) {
			    startActivity(LoginActivity.newIntent(this));
			} else if (MoKaApplication.getInstance().getLoginUser().getCurrLevel() > 2) {
			    startActivity(AuctionAcceptBrowserActivity.createIntentWithAuctionButton(MainActivity.this, MoKaApplication.webUrls.getAuction_rule(),
					"", "", true));
			} else {
			    Toast.makeText(MainActivity.this, "需要身价等级3才能发竞拍",Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.im_public_set:
			// 套餐
			startActivity(NewSetPublishActivity.createIntent(this));
			break;
		case R.id.im_public_album:
			startActivity(AlbumPhotosCoverCreateActivity.createIntent(this, "创建相册"));
			break;
		case R.id.im_public_privae_album:
			startActivity(AlbumPhotosCoverCreateActivity.createIntent(this, "创建私密相册"));
			break;
		case R.id.im_public_model_card:
			startActivity(AlbumStyleCreateActivity.createIntent(this, getResources().getString(R.string.album_card_add)));
			break;
		default:
			break;
		}
	}
	
	
	
	private void subscribeRxEvents() {
	    subscriptions.add(RxEventBus.getInstance().observeEvent(RXEntity.class).observeOn(AndroidSchedulers.mainThread())
		    .subscribe(MainActivity::handleRxEntity));
	}

	static void handleRxEntity(RXEntity rxEntity) {
		if (rxEntity.getDoAction().equals("private_phone_show_dialog")) {
			if (ActivityStack.getInstance().findActivity(ChatActivity.class) == null) {
			    if (rxEntity.getRxDataType().equals("1")) {
				String msg = (String) rxEntity.getVlaue();
				new MokaDialogBuilder(ActivityStack.getInstance().getActivities().peek()).setMessage(msg)
					.setPositiveButton("确定", null).show();
			    }
			}
		}

	}
	
	/**
	 * 加载 moka 风格
	 */
	public void loadMokaStyle(){
		subscriptions.add(RequestFactory.create(MokaStyleApi.class).getMokaStyleData().compose(new SchedulerTransformer())
			.subscribe(new rx.Subscriber<String>() {
		    
		    @Override
		    public void onNext(String json) {
			try {
			    MoKaApplication.pointGroups=ParseMokaStyle.parse(json);
			} catch (JSONException e) {
			    e.printStackTrace();
			    onError(e);
			}
		    }
		    
		    @Override
		    public void onError(Throwable e) {
		    }
		    
		    @Override
		    public void onCompleted() {
		    }
		}));
	}
	
	/** 底部第五个导航按钮 */
	public static MyRadioButton myTabButton;

	
}
