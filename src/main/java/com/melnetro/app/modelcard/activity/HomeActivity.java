/*
 * Runs the app's main screen: a bottom tab bar swaps fragments in one container while the title
 * bar changes its buttons for each tab. onCreate starts location tracking, registers an
 * install-package receiver on the application context, starts the version update service,
 * initialises push, caches the logged-in user, then builds views and sets the red dot; onDestroy
 * stops tracking and unregisters the receiver. Every tab change goes through onCheckedChanged into
 * switchTab and showFragment, and checkTab only checks a radio button so that listener fires.
 * Users without a bound mobile get a dialog to fetch an auth code and bind one, guarded by two
 * flags that a text watcher clears.
 */
package com.melnetro.app.modelcard.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.fragment.HomeEventListFragment;
import com.melnetro.app.modelcard.fragment.HomeIndexFragmentGroup;
import com.melnetro.app.modelcard.fragment.HomeMyFragment;
import com.melnetro.app.modelcard.fragment.ProfileHotFeedsFragment;
import com.melnetro.app.modelcard.fragment.ProfileMyFeedsFragment;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.net.BindmobileAPI;
import com.melnetro.app.modelcard.net.UserAPIFetchAuthCode;
import com.melnetro.app.modelcard.service.VersionUpdateService;
import com.melnetro.app.modelcard.util.AuthCodeTimer;
import com.melnetro.app.modelcard.widget.CompleteAccounView;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;

/**
 * 主页
 * 
 */
public class HomeActivity extends ShowPickPhotoDialogActivity implements RadioGroup.OnCheckedChangeListener {
	public static final String INTENT_EXTRA_EXIT = "exit";

	/**
	 * Tab constants are the radio buttons' view ids, so a checked id from either RadioGroup passes
	 * straight into switchTab and getFragmentClass; hot feeds is a button inside the title group
	 * mTabTitle.
	 */
	public static final int TAB_HOME_INDEX = R.id.rb_tab_home_index;
	public static final int TAB_HOME_EVENT = R.id.rb_tab_home_event;
	public static final int TAB_HOME_FEEDS = R.id.rb_tab_home_feeds;
	public static final int TAB_HOME_MY_FEEDS = R.id.rb_tab_home_my_feeds;
	public static final int TAB_HOME_HOT_FEEDS = R.id.rb_tab_home_hot_feeds;
	public static final int TAB_HOME_PROFILE = R.id.rb_tab_profile;

	
	private TextView mTitleView;
	private ImageButton mRightImageBtnView;
	private Button mRightBtnView;
	private ImageView mNewMessageView;
	private LinearLayout mTitleContainer;

	private RadioGroup mTab;
	private RadioGroup mTabTitle;

	private InstallAPKReceiver mInstallAPKReceiver;

	/**
	 * Time of the first back press in an exit attempt; 0 means none is pending, so the next press
	 * only warns.
	 */
	private long mOldBackPressTime;

	private final long APP_BACK_WAIT_DEFAULT_TIME = 5000;
	/**
	 * Read once in onCreate and not refreshed in this class, so updateRedDot and the publish check
	 * use this snapshot.
	 */
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_home);

		// Paired with stopTracking in onDestroy, so tracking lasts as long as this activity.
		GlobalModel.getInst().mLocationProvider.startTracking();

		mInstallAPKReceiver = new InstallAPKReceiver();
		IntentFilter filterInstallApk = new IntentFilter();
		filterInstallApk.addAction("com.melnetro.app.INSTALL_PACKAGES");
		// Registered on the application context, so onDestroy must unregister on that same context
		// or the receiver outlives the activity.
		getApplicationContext().registerReceiver(mInstallAPKReceiver, filterInstallApk);

		Intent in = new Intent(getApplicationContext(), VersionUpdateService.class);
		in.setAction("com.melnetro.app.modelcard.VERSION_UPDATE");
		startService(in);

		PushManager.getInstance().initialize(getApplicationContext());
		
		user = MoKaApplication.getInstance().getLoginUser();
		initView();
		updateRedDot();
	}

	@Override
	protected void onDestroy() {
		GlobalModel.getInst().mLocationProvider.stopTracking();
		if (mInstallAPKReceiver != null) {
			getApplicationContext().unregisterReceiver(mInstallAPKReceiver);
		}
		mInstallAPKReceiver = null;

		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean rtn;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The second press must come within 5000 ms: first press at 10000 stores 10000 and
			// toasts, a press at 12000 (diff 2000) finishes, but one at 16000 (diff 6000) only
			// toasts again.
			if (System.currentTimeMillis() - mOldBackPressTime > APP_BACK_WAIT_DEFAULT_TIME) {
				mOldBackPressTime = System.currentTimeMillis();
				Toast.makeText(getApplicationContext(), R.string.application_exist, Toast.LENGTH_SHORT).show();
			} else {
				mOldBackPressTime = 0;
				finish();
			}
			rtn = true;
		} else {
			// Any other key resets the window, so the two back presses must follow each other
			// directly.
			mOldBackPressTime = 0;
			rtn = super.onKeyUp(keyCode, event);
		}
		return rtn;
	}

	private void initView() {
		mTitleView = (TextView) findViewById(R.id.tv_title_bar_title);
		mTitleView.setText(R.string.app_name);

		mRightImageBtnView = (ImageButton) findViewById(R.id.ib_title_bar_right);

		mRightBtnView = (Button) findViewById(R.id.btn_title_bar_right_btn);
		mNewMessageView = (ImageView) findViewById(R.id.iv_system_msg);

		mTitleContainer = (LinearLayout) findViewById(R.id.ll_title_container);
		// onClick here first calls the superclass's onClick, which is what makes this activity a
		// usable click listener.
		findViewById(R.id.iv_photo).setOnClickListener(this); 
		mTabTitle = (RadioGroup) findViewById(R.id.rg_tab_bar_title);
		mTabTitle.setOnCheckedChangeListener(this);

		mTab = (RadioGroup) findViewById(R.id.rg_tab_bar);
		mTab.setOnCheckedChangeListener(this);
	}

	public void updateRedDot() {
		final SharedPreferences sp = MoKaApplication.getInstance().getPreferences();
		boolean isNewSystemMsg = sp.getBoolean("is_new_system_msg", false);

		// The dot needs a login and a cached user, and then any one of unread messages, new
		// comments, new fans or the saved system-message flag.
		if (MoKaApplication.getInstance().isLoggedIn() && user != null &&
				(UserModel.hasValue(user.getMessagecount())
				|| UserModel.hasValue(user.getNewcommentscount())
				|| UserModel.hasValue(user.getNewfanscount()) || isNewSystemMsg)) {
			mNewMessageView.setVisibility(View.VISIBLE);
		} else {
			mNewMessageView.setVisibility(View.GONE);
		}
	}

	public void checkTab(int tab) {
		RadioButton b = null;
		// Only the four bottom-bar tabs are accepted; the title-bar ids HOT_FEEDS and MY_FEEDS
		// throw IllegalArgumentException.
		switch (tab) {
		case TAB_HOME_INDEX:
			b = (RadioButton) mTab.findViewById(TAB_HOME_INDEX);
			break;
		case TAB_HOME_FEEDS:
			b = (RadioButton) mTab.findViewById(TAB_HOME_FEEDS);
			break;
		case TAB_HOME_EVENT:
			b = (RadioButton) mTab.findViewById(TAB_HOME_EVENT);
			break;
		case TAB_HOME_PROFILE:
			b = (RadioButton) mTab.findViewById(TAB_HOME_PROFILE);
			break;
		default:
			throw new IllegalArgumentException();
		}

		// Checking the button fires onCheckedChanged, which does the switch; if it is already
		// checked no event fires and nothing is switched.
		if (b != null && !b.isChecked()) {
			b.setChecked(true);
		}
	}

	@Override
	protected void showDefaultFragment() {
		checkTab(TAB_HOME_INDEX);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass(int fragmentId) {
		Class<? extends Fragment> clazz;

		// TAB_HOME_FEEDS has no case and would throw, but switchTab turns it into hot feeds before
		// calling showFragment.
		switch (fragmentId) {
		case TAB_HOME_HOT_FEEDS:
			clazz = ProfileHotFeedsFragment.class;
			break;
		case TAB_HOME_MY_FEEDS:
			clazz = ProfileMyFeedsFragment.class;
			break;
		case TAB_HOME_INDEX:
			clazz = HomeIndexFragmentGroup.class;
			break;
		case TAB_HOME_EVENT:
			clazz = HomeEventListFragment.class;
			break;
		case TAB_HOME_PROFILE:
			clazz = HomeMyFragment.class;
			break;
		default:
			throw new IllegalArgumentException();
		}

		return clazz;
	}

	@Override
	protected Bundle getFragmentArgs(int fragmentId) {
		return null;
	}

	@Override
	protected int getContainerId(int fragmentId) {
		return R.id.fragment_stub;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_photo:
			if (MoKaApplication.getInstance().isLoggedIn()) {
				// The chosen photo comes back through onPhotoPicked, which opens the release
				// screen.
				showPickPhotoDialog(1, false);
			} else {
				startActivity(LoginActivity.newIntent(HomeActivity.this));
			}
			break;
		case R.id.ib_title_bar_right:
			// The right image button changes with the checked bottom tab: search on index, publish
			// on events, settings on profile.
			if (TAB_HOME_INDEX == mTab.getCheckedRadioButtonId()) {
				startActivity(SearchConditionActivity.createIntent(this));
			} else if (TAB_HOME_EVENT == mTab.getCheckedRadioButtonId()) {
				
				if (MoKaApplication.getInstance().isLoggedIn()) {
					// Publishing is open only when getStrMobile() equals the string "true";
					// otherwise the bind-mobile dialog is built and shown.
					if (user != null && !TextUtils.isEmpty(user.getStrMobile()) && user.getStrMobile().equals("true")) {				
						startActivity(EventPublishStep1Activity.buildIntent(this));
					} else {			
						initCompleteDialog();
						completeDialog.show();
					}
				} else {
					startActivity(LoginActivity.newIntent(this));
				}
			} else if (TAB_HOME_PROFILE == mTab.getCheckedRadioButtonId()) {
				if (MoKaApplication.getInstance().isLoggedIn()) {
					startActivity(SettingActivity.newIntent(this));
				} else {
					startActivity(LoginActivity.newIntent(HomeActivity.this));
				}
			}
			break;
		case R.id.btn_title_bar_right_btn:
			if (TAB_HOME_PROFILE == mTab.getCheckedRadioButtonId()) {
				if (MoKaApplication.getInstance().isLoggedIn()) {
					startActivity(SettingActivity.newIntent(this));
				} else {
					startActivity(LoginActivity.newIntent(HomeActivity.this));
				}

			}
			break;
		case R.id.btn_get_authcode:
			// The flag blocks repeat requests until a text change in the dialog clears it; an
			// empty mobile shows a toast and sends no request.
			if (isClickGetCode == false) {
				isClickGetCode = true;
			
				mDialogMobile = completeAccountView.getMobile();	
				if (TextUtils.isEmpty(mDialogMobile)) {
					Toast.makeText(this, "手机号格式不对", Toast.LENGTH_SHORT).show();
					break;
				}
				// The countdown starts before the request is sent, so the button is timed even if
				// the request later fails.
				completeAccountView.startAuthCodeTimer(new AuthCodeTimer(this));
				fetchAuthCodeData(mDialogMobile, "1");				
			}
			break;
		case R.id.tv_dialog_cancel:
			if (completeDialog != null) {
				completeDialog.dismiss();
			}			
			break;
		case R.id.btn_dialog_ensure:
			// Same guard as above: missing fields give a toast and no request, and the button
			// stays blocked until the user edits a field.
			if (!isClickEnter) {
				isClickEnter =true;
				
				mDialogMobile = completeAccountView.getMobile();
				mDialogPassword = completeAccountView.getPassWord();
				mDialogCode = completeAccountView.getCode();

				if (TextUtils.isEmpty(mDialogMobile) || TextUtils.isEmpty(mDialogPassword) || TextUtils.isEmpty(mDialogCode)) {
					Toast.makeText(this, R.string.toast_msg_not_null, Toast.LENGTH_SHORT).show();
				} else {
					bindMobileHttp(mDialogMobile, mDialogPassword, mDialogCode);
				}
			}
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// My feeds opens login for a guest but still switches to that tab below.
		if (TAB_HOME_MY_FEEDS == checkedId && !MoKaApplication.getInstance().isLoggedIn()) {
			startActivity(LoginActivity.newIntent(HomeActivity.this));
		}
		switchTab(checkedId);

	}

	@Override
	protected void onPhotoPicked(Uri uri) {
		// A null uri means no photo was returned, so an error toast is shown instead of the
		// release screen.
		if (uri != null) {
			startActivity(PhotoReleaseActivity.createIntentFromUri(HomeActivity.this, getPhotoType(), uri));
		} else {
			Toast.makeText(HomeActivity.this, R.string.errcode_take_photo, Toast.LENGTH_SHORT).show();
		}
	}

	private void switchTab(int tab) {
		switch (tab) {
		case TAB_HOME_INDEX:
			mTitleView.setText(R.string.app_name);
			mRightImageBtnView.setVisibility(View.VISIBLE);
			mRightImageBtnView.setImageResource(R.drawable.ic_search);
			mRightImageBtnView.setOnClickListener(this);
			mRightBtnView.setText(null);
			mRightBtnView.setOnClickListener(null);
			mRightBtnView.setVisibility(View.GONE);
			mTitleContainer.setVisibility(View.VISIBLE);
			mTabTitle.setVisibility(View.GONE);
			break;
		case TAB_HOME_FEEDS:
			mTitleView.setText(R.string.home_tab_hots_feeds);
			// INVISIBLE keeps the button's space in the title bar while hiding it, unlike the GONE
			// used on the profile tab.
			mRightImageBtnView.setVisibility(View.INVISIBLE);
			mRightImageBtnView.setImageResource(0);
			mRightImageBtnView.setOnClickListener(this);
			mRightBtnView.setText(null);
			mRightBtnView.setOnClickListener(null);
			mRightBtnView.setVisibility(View.GONE);
			mTitleContainer.setVisibility(View.GONE);
			mTabTitle.setVisibility(View.VISIBLE);

			// checking the hot feeds title tab switches the fragment through onCheckedChanged
			RadioButton b = (RadioButton) mTabTitle.findViewById(TAB_HOME_HOT_FEEDS);
			// Checking hot feeds fires onCheckedChanged again with TAB_HOME_HOT_FEEDS, which shows
			// the fragment, so this call returns early to avoid showing it twice.
			if (b != null && !b.isChecked()) {
				b.setChecked(true);
				return;
			}
			// Already checked means no change event, so the hot feeds fragment is shown directly.
			showFragment(TAB_HOME_HOT_FEEDS);
			return;
		case TAB_HOME_EVENT:
			mTitleView.setText(getResources().getString(R.string.home_tab_event));
			mRightImageBtnView.setVisibility(View.VISIBLE);
			mRightImageBtnView.setImageResource(R.drawable.ic_edit);
			mRightImageBtnView.setOnClickListener(this);
			mRightBtnView.setText(null);
			mRightBtnView.setOnClickListener(null);
			mRightBtnView.setVisibility(View.GONE);
			mTitleContainer.setVisibility(View.VISIBLE);
			mTabTitle.setVisibility(View.GONE);
			break;
		case TAB_HOME_PROFILE:
			mTitleView.setText(getResources().getString(R.string.home_tab_my));
			mRightImageBtnView.setVisibility(View.GONE);
			mRightImageBtnView.setImageResource(0);
			mRightImageBtnView.setOnClickListener(null);
			mRightBtnView.setText(R.string.setting);
			mRightBtnView.setOnClickListener(this);
			mRightBtnView.setVisibility(View.VISIBLE);
			mTitleContainer.setVisibility(View.VISIBLE);
			mTabTitle.setVisibility(View.GONE);
			break;
		// Title-group tabs keep the title bar set up by the feeds tab and only swap the fragment.
		case TAB_HOME_HOT_FEEDS:
		case TAB_HOME_MY_FEEDS:
			break;
		default:
			throw new IllegalArgumentException();
		}
		showFragment(tab);
	}

	class InstallAPKReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts that arrive while the activity is finishing, or with a null intent, are
			// ignored.
			if (!HomeActivity.this.isFinishing() && context != null && intent != null) {
				if ("com.melnetro.app.INSTALL_PACKAGES".equals(intent.getAction())) {
					String uri = intent.getStringExtra("apk_file_uri");
					String url = intent.getStringExtra("apk_file_uri");
					String changeLog = intent.getStringExtra("apk_file_changelog");
					// Missing extras default to version 0 and not compatible.
					int version = intent.getIntExtra("apk_file_version", 0);
					boolean isCompatible = intent.getBooleanExtra("apk_file_iscompatible",
							false);
					startActivity(ApkDownloadedDialogActivity.createIntent(HomeActivity.this, uri, url, changeLog,
							isCompatible, version));
				}
			}
		}
	}

	public static Intent buildIntent(Context ctx) {
		Intent in = new Intent(ctx, HomeActivity.class);
		return in;
	}

	public static final Intent buildExitIntent(Context context, boolean exit) {
		Intent intent = new Intent(context, HomeActivity.class);
		// CLEAR_TOP removes activities above an existing HomeActivity, bringing it back to the top
		// with the exit extra.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(INTENT_EXTRA_EXIT, exit);
		return intent;
	}

	// complete account dialog
	private String mDialogMobile;
	private String mDialogPassword;
	private String mDialogCode;
	private Dialog completeDialog;
	private CompleteAccounView completeAccountView;
	private boolean isClickGetCode = false;
	private boolean isClickEnter = false;

	/**
	 * Builds the request, binds a response handler with a callback to it, then executes it; status
	 * 0 toasts success, any other status shows the server's message.
	 */
	private void fetchAuthCodeData(String mobile, String type) {
		UserAPIFetchAuthCode api = new UserAPIFetchAuthCode(mobile, type);
		new MokaHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				if (response.status == 0) {
					Toast.makeText(HomeActivity.this, R.string.toast_success_msg_fetch_authcode, Toast.LENGTH_SHORT)
							.show();
				} else {
					
					Toast.makeText(HomeActivity.this, response.msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
		MokaRestClient.execute(api);
	}

	private void bindMobileHttp(String mobile, String password, String mCode) {
		BindmobileAPI bindMobileApi = new BindmobileAPI(mobile, password, mCode);
		new MokaHttpResponseHandler(bindMobileApi, new BasicResponse.APIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				switch (response.status) {
				case 0:
					// On success a USER_LOGIN broadcast goes out app-wide through the application
					// context before the dialog is cancelled; any other status only shows the
					// message and leaves the dialog open.
					Intent in = new Intent("com.melnetro.app.modelcard.USER_LOGIN");
					getApplicationContext().sendBroadcast(in);
					Toast.makeText(HomeActivity.this, response.msg, Toast.LENGTH_SHORT).show();
					completeDialog.cancel();
					break;
				default:
					Toast.makeText(HomeActivity.this, response.msg, Toast.LENGTH_SHORT).show();
					break;
				}
			}

		});
		MokaRestClient.execute(bindMobileApi);
	}

	private void initCompleteDialog() {
		// A fresh dialog and view are built unless one is showing, so text typed into an earlier
		// dismissed dialog is not kept.
		if (completeDialog == null || !completeDialog.isShowing()) {
			completeDialog = new Dialog(this, R.style.FullScreenDialog);
			DisplayMetrics dm = getResources().getDisplayMetrics();
			Window window = completeDialog.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			// The window is 50 px smaller than the screen in each direction, e.g. 1080x1920 gives
			// 1030x1870, with the area behind dimmed to 0.7.
			params.width = dm.widthPixels - 50;
			params.height = dm.heightPixels - 50;
			params.dimAmount = 0.7f;
			window.setAttributes(params);
			window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			completeAccountView = new CompleteAccounView(this);
			completeDialog.setContentView(completeAccountView, new ViewGroup.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT));
			completeAccountView.setCancelText(getResources().getString(R.string.cancel));
			completeAccountView.setBtnCancelClicklListener(this);
			completeAccountView.setBtnEnsureClicklListener(this);
			completeAccountView.setBtnGetCodeClickListener(this);
			completeAccountView.setEditWatcher(dialogEditWatcher);
		}
	}
	TextWatcher dialogEditWatcher = new TextWatcher() {  
        @Override  
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit in the dialog clears both flags, re-enabling the get-code and confirm
            // buttons after a blocked attempt.
            isClickEnter = false;
            isClickGetCode = false;
        }  
    
        @Override  
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    
        @Override  
        public void afterTextChanged(Editable s) {}
	};
	 

}
