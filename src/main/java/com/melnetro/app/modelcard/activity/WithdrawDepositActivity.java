/*
 * Lets the user withdraw a refund total or a change balance to WeChat. onCreate reads the
 * available total and a type flag from the intent, and the amount field enables the submit button
 * once it holds text. Submit checks connectivity and the 1-to-total range, then starts WeChat
 * authorization, which stores the user's id, name and icon and opens a confirmation dialog.
 * Confirming sends the rebate request, and its status decides between the success screen, login,
 * profile editing or an account dialog. That dialog requests a mobile code and submits a bind
 * request, and every click goes through the one onClick switch on view id.
 */
package com.melnetro.app.modelcard.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.constants.NetConstants;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.request.BindMobileRequest;
import com.melnetro.app.modelcard.request.MobileCodeRequest;
import com.melnetro.app.modelcard.request.RebateRequest;
import com.melnetro.app.modelcard.util.AuthCodeTimer;
import com.melnetro.app.modelcard.util.CommonUtils;
import com.melnetro.app.modelcard.widget.CompleteAccounView;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;

/**
 * @ClassName: WithdrawDepositActivity
 * @Description: 提现
 */

public class WithdrawDepositActivity extends BaseActivity implements
		TextWatcher, View.OnClickListener {
	/** 提现类型 */
	private String withdrawType;
	/** 提现金额输入框 */
	private EditText moneyInput;
	/** 提现按钮 */
	private Button withdrawButton;
	/** 返回按钮 */
	private ImageButton backButton;
	/** 标题文字 */
	private TextView titleText;
	/** 微信用户ID */
	String userId = "";
	/** 微信名 */
	String userName;
	/** 微信头像 */
	String userIcon;
	/** 总金额 */
	private float totalMoney;
	/** 验证码 */
	private String authCode;
	/** 填写各类信息 */
	private CompleteAccounView accountView;
	/** 密码 */
	private String passWord;
	/** 手机号 */
	private String mobile;
	/** 账号弹出框 */
	private Dialog accountDialog;
	/** 确认提现信息 */
	private Dialog sureDialog;
	/** 是否正在获取验证码 */
	private boolean authCodeBusy = false;
	/** 是否正在确认信息 */
	private boolean ensureBusy = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// totalMoney defaults to 0 when the extra is absent; every amount then fails the range
		// check in onClick.
		totalMoney = intent.getFloatExtra("extra_totalmoney", 0f);
		withdrawType = intent.getStringExtra("extra_withdrawtype");

		setContentView(R.layout.activity_withdraw_deposit);
		moneyInput = (EditText) findViewById(R.id.et_info);
		// withdrawType comes from createIntent: "1" shows the refund hint, "0" the change balance
		// hint, and any other value keeps the layout's own hint.
		if (withdrawType.equals("1")) {
			moneyInput.setHint("我的退款共" + CommonUtils.formatMoney(totalMoney)
					+ "元");
		} else if (withdrawType.equals("0")) {
			moneyInput.setHint("当前零钱余额" + CommonUtils.formatMoney(totalMoney)
					+ "元");
		}

		withdrawButton = (Button) findViewById(R.id.withdraw_money);
		backButton = (ImageButton) findViewById(R.id.ib_title_bar_left);
		titleText = (TextView) findViewById(R.id.tv_title_bar_title);
		titleText.setText("提现");

		backButton.setOnClickListener(this);
		withdrawButton.setOnClickListener(this);
		// Starts unclickable; afterTextChanged enables it once the amount field holds non-blank
		// text.
		withdrawButton.setClickable(false);
		moneyInput.addTextChangedListener(this);
	}

	/**
	 * Attached to every account dialog field in showAccountDialog; any edit clears both busy
	 * flags, and this is the only place they are cleared, so the code and ensure buttons can fire
	 * again only after the user types.
	 */
	TextWatcher accountWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			ensureBusy = false;
			authCodeBusy = false;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Clears any loading indicator still shown when the activity returns to the foreground,
		// such as one started by the submit button.
		hideLoading();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ib_title_bar_left:
			this.finish();
			break;
		// 获取验证码
		case R.id.btn_get_authcode:
			// The flag is set before the mobile check, so an empty mobile also blocks further taps
			// until accountWatcher sees an edit.
			if (authCodeBusy) {
				return;
			}
			authCodeBusy = true;
			mobile = accountView.getMobile();
			if (TextUtils.isEmpty(mobile)) {
				Toast.makeText(WithdrawDepositActivity.this, "手机号格式不对", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			requestAuthCode(mobile, NetConstants.MOBILECODE_BINDPHONE_TYPE);
			break;
		// 提交
		case R.id.withdraw_money:
			if (!isNetworkConnected()) {
				Toast.makeText(WithdrawDepositActivity.this, "连接网络失败，检查网络连接",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// A lone "." is ignored without a message.
			if (moneyInput.getText().toString() == null
					|| moneyInput.getText().toString().equals(".")) {
				return;
			}
			// Accepts amounts from 1 up to totalMoney inclusive; with a total of 25.5, "30" and
			// "0.5" show the toast while "25.5" goes on to authorization.
			if (Float.parseFloat(moneyInput.getText().toString().trim()) > totalMoney
					|| Float.parseFloat(moneyInput.getText().toString().trim()) < Float
							.parseFloat("1")) {
				Toast.makeText(WithdrawDepositActivity.this,
						"提现金额最少1元，金额不能超过余额上限", Toast.LENGTH_SHORT).show();
			} else {
				showLoading();
				// Authorization completes asynchronously; its listener continues to
				// showConfirmDialog, or hides the loading indicator on error or cancel.
				authorizeWechat();
			}
			break;
		// 取消账户填写
		case R.id.tv_dialog_cancel:
			if (accountDialog != null)
				accountDialog.dismiss();
			break;
		// 确定账号信息
		case R.id.btn_dialog_ensure:
			if (ensureBusy) {
				return;
			}
			// Set before the empty-field check, so a failed check keeps blocking until
			// accountWatcher clears it.
			ensureBusy = true;
			mobile = accountView.getMobile();
			passWord = accountView.getPassWord();
			authCode = accountView.getCode();
			if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(passWord)
					|| TextUtils.isEmpty(authCode)) {
				Toast.makeText(this, R.string.toast_msg_not_null,
						Toast.LENGTH_SHORT).show();
				return;
			}
			submitVerification(mobile, passWord, authCode);
			break;
		// 确定提现
		case R.id.dialog_sure:
			// Sends the amount text as typed together with the WeChat user id stored by
			// authorizeWechat; handleWithdrawResult receives the reply.
			sureDialog.dismiss();
			hideLoading();
			RebateRequest rebateRequest = new RebateRequest(userId,
					moneyInput.getText().toString(), withdrawType);
			new MokaHttpResponseHandler(rebateRequest,
					this::handleWithdrawResult);
			MokaRestClient.execute(rebateRequest);
			break;
		// 取消提现
		case R.id.dialog_cancle:
			hideLoading();
			sureDialog.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * @Title: handleWithdrawResult
	 * @Description: 处理提现结果
	 * @param response
	 */
	final void handleWithdrawResult(BasicResponse response) {
		String msg = response.msg;
		hideLoading();
		Toast.makeText(WithdrawDepositActivity.this, msg, Toast.LENGTH_SHORT)
				.show();
		// Status 6205 opens login, 6217 opens profile editing, 6218 opens the account dialog, 0
		// opens the success screen and closes this one; any other status only shows the server
		// message.
		if (response.status == 6205) {
			startActivity(LoginActivity.newIntent(WithdrawDepositActivity.this));
		} else if (response.status == 6217) {
			startActivity(EditProfileActivity
					.createIntent(WithdrawDepositActivity.this));
		} else if (response.status == 6218) {
			// showAccountDialog only builds the dialog, so it is shown separately here.
			showAccountDialog();
			accountDialog.show();
		} else if (response.status == 0) {
			hideLoading();
			// The success screen receives the WeChat name and the raw amount text and formats the
			// amount itself.
			startActivity(WithdrawSuccessActivity.createIntent(
					WithdrawDepositActivity.this, userName, moneyInput
							.getText().toString()));
			this.finish();
		}
	}

	/**
	 * @Title: showConfirmDialog
	 * @Description: 显示确定提现弹出框
	 * @return void
	 */
	final void showConfirmDialog() {
		// Runs on the UI thread from the authorization listener and relies on userName and
		// userIcon already being set there.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_sure_withdraw, null);
		Button ensureButton = (Button) view.findViewById(R.id.dialog_sure);
		Button cancelButton = (Button) view.findViewById(R.id.dialog_cancle);
		TextView moneyText = (TextView) view.findViewById(R.id.sure_money);
		TextView nameText = (TextView) view.findViewById(R.id.sure_name);
		ImageView userIconView = (ImageView) view.findViewById(R.id.sure_photo);
		moneyText.setText("确认提现"
				+ CommonUtils.formatMoney(moneyInput.getText().toString()
						.trim()) + "元到微信");
		nameText.setText(userName);
		ImageLoader.getInstance().displayImage(userIcon + "@wxtx",
				userIconView, GlobalModel.getInst().mDefaultCircleDisplayOptions);
		// Both buttons route back to onClick under the dialog_sure and dialog_cancle ids.
		ensureButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		builder.setView(view);
		// Kept in sureDialog so that onClick can dismiss it on either button.
		sureDialog = builder.create();
		hideLoading();
		sureDialog.show();
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Blank input, spaces included, turns the button white and disables it; any other text
		// enables it, even text that onClick later rejects.
		if (moneyInput.getText().toString() == null
				|| moneyInput.getText().toString().trim().equals("")) {
			withdrawButton.setBackgroundColor(Color.WHITE);
			withdrawButton.setTextColor(Color.BLACK);
			withdrawButton.setClickable(false);
		} else {
			withdrawButton.setClickable(true);
			withdrawButton.setTextColor(Color.WHITE);
			withdrawButton.setBackgroundColor(getResources().getColor(
					R.color.album_card_add_bg));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * @Title: createIntent
	 * @Description: 生成启动该Activity的Intent
	 * @param context
	 *            上下文
	 * @param totalMoney
	 *            金额
	 * @param withdrawType
	 *            提现类别
	 * @return Intent
	 */
	public static Intent createIntent(Context context, float totalMoney,
			String withdrawType) {
		// These extra keys must match the ones read in onCreate.
		Intent intent = new Intent(context, WithdrawDepositActivity.class);
		intent.putExtra("extra_totalmoney", totalMoney);
		intent.putExtra("extra_withdrawtype", withdrawType);
		return intent;
	}

	/**
	 * @Title: authorizeWechat
	 * @Description: 获取微信授权信息
	 * @return void
	 */
	public void authorizeWechat() {
		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		wechat.SSOSetting(false);
		// Each UI change in these callbacks is posted through runOnUiThread.
		wechat.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				runOnUiThread(() -> {
					hideLoading();
					Toast.makeText(WithdrawDepositActivity.this, "授权失败",
							Toast.LENGTH_SHORT).show();
				});
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> result) {
				// A null platform leaves the loading indicator up and opens no dialog.
				if (platform != null) {
					// The fields are written before the UI-thread post, so showConfirmDialog and
					// the later rebate request see these values.
					userId = platform.getDb().getUserId();
					userName = platform.getDb().getUserName();
					userIcon = platform.getDb().getUserIcon();
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							showConfirmDialog();
						}
					});
				}
			}

			@Override
			public void onCancel(Platform platform, int action) {
				runOnUiThread(() -> {
					hideLoading();
					Toast.makeText(WithdrawDepositActivity.this, "取消授权",
							Toast.LENGTH_SHORT).show();
				});
			}
		});
		wechat.authorize();
	}

	/**
	 * @Title: showAccountDialog
	 * @Description: 显示账号信息完善框
	 * @return void
	 */
	private void showAccountDialog() {
		// Builds a new dialog and a fresh CompleteAccounView whenever the old dialog is absent or
		// hidden; a dialog already showing is left as it is.
		if (accountDialog == null || !accountDialog.isShowing()) {
			accountDialog = new Dialog(this, R.style.FullScreenDialog);
			DisplayMetrics dm = getResources().getDisplayMetrics();// 获取屏幕分辨率
			Window window = accountDialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			// Leaves a 50-pixel margin on each dimension, so a 1080x1920 screen gives a 1030x1870
			// window.
			lp.width = dm.widthPixels - 50;
			lp.height = dm.heightPixels - 50;
			lp.dimAmount = 0.7f;
			window.setAttributes(lp);
			window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

			accountView = new CompleteAccounView(this);
			accountDialog.setContentView(accountView, new ViewGroup.LayoutParams(
					dm.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT));
			accountView
					.setCancelText(getResources().getString(R.string.cancel));
			// Cancel, ensure and get-code buttons all route to this activity's onClick by id.
			accountView.setBtnCancelClicklListener(this);
			accountView.setBtnEnsureClicklListener(this);
			accountView.setBtnGetCodeClickListener(this);
			accountView.setEditWatcher(accountWatcher);
		}
	}

	/**
	 * @Title: requestAuthCode
	 * @Description: 请求验证码
	 * @param mobile
	 *            手机号
	 * @param mobileType
	 *            类型
	 * @return void
	 */
	private void requestAuthCode(String mobile, String mobileType) {
		MobileCodeRequest request = new MobileCodeRequest(mobile, mobileType);
		new MokaHttpResponseHandler(request, this::handleAuthCodeResult);
		MokaRestClient.execute(request);
	}

	/**
	 * @Title: handleAuthCodeResult
	 * @Description: 处理验证码结果
	 * @param response
	 */
	final void handleAuthCodeResult(BasicResponse response) {
		// Starts the resend countdown only on status 0; any other status just shows the server
		// message.
		if (response.status == 0) {
			accountView.startAuthCodeTimer(new AuthCodeTimer(this));
			Toast.makeText(this, R.string.toast_success_msg_fetch_authcode,
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * @Title: submitVerification
	 * @Description: 提交验证码
	 * @param mobile
	 * @param passWord
	 * @param authCode
	 */
	private void submitVerification(String mobile, String passWord,
			String authCode) {
		BindMobileRequest request = new BindMobileRequest(mobile, passWord,
				authCode);
		new MokaHttpResponseHandler(request, this::handleLoginResult);
		MokaRestClient.execute(request);
	}

	/**
	 * @Title: handleLoginResult
	 * @Description: 处理登录结果
	 * @param response
	 */
	final void handleLoginResult(BasicResponse response) {
		switch (response.status) {
		case 0:
			// On success the login action is broadcast from the application context and the
			// account dialog is cancelled; the withdrawal is not resent, so the user must submit
			// again.
			Intent intent = new Intent("com.melnetro.app.modelcard.USER_LOGIN");
			getApplicationContext().sendBroadcast(intent);
			Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
			accountDialog.cancel();
			break;
		default:
			Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/**
	 * @Title: isNetworkConnected
	 * @Description: 判斷網絡是否可用
	 * @return boolean
	 */
	private boolean isNetworkConnected() {
		// True as soon as any network from getAllNetworkInfo reports CONNECTED; a missing service
		// or null array gives false.
		boolean result = false;
		ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (mConnectivityManager != null) {
			NetworkInfo[] mNetworkInfos = mConnectivityManager
					.getAllNetworkInfo();
			if (mNetworkInfos != null) {
				for (int i = 0; i < mNetworkInfos.length; i++) {
					if (mNetworkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}

}
