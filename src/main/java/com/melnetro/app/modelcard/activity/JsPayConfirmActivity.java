/*
 * Confirms a payment that a web page started and reports the result back to that page. It reads a
 * JsPayDoamin from the intent and loads the user's wallet, then refreshPayAmount splits the total
 * between wallet balance and WeChat and sends an H5 pay order whenever a WeChat part remains. That
 * order's response fills the static wxPay, which payWithWeixin signs and hands to the WeChat SDK;
 * the outcome comes back as a "user_action_pay" broadcast to PayResultReceiver. A paid order runs
 * the page's JavaScript callback on MokaBrowser.currentInstance with "1" and closes the screen. A
 * status of 6218 instead opens a full-screen dialog that collects mobile, password and auth code
 * for BindMobileRequest.
 */
package com.melnetro.app.modelcard.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.constants.NetConstants;
import com.melnetro.app.modelcard.request.BindMobileRequest;
import com.melnetro.app.modelcard.request.H5PayRequest;
import com.melnetro.app.modelcard.request.MobileCodeRequest;
import com.melnetro.app.modelcard.request.WalletSummaryRequest;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.entity.JsPayDoamin;
import com.melnetro.app.modelcard.model.entity.Wallet;
import com.melnetro.app.modelcard.model.entity.WxPay;
import com.melnetro.app.modelcard.util.AuthCodeTimer;
import com.melnetro.app.modelcard.util.CommonUtils;
import com.melnetro.app.modelcard.widget.CompleteAccounView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.uicomp.activity.browser.MokaBrowser;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;

import net.sourceforge.simcpux.MD5;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class JsPayConfirmActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView;

	private TextView rewardInfo, rewardInfo2, covenantInfo;
	private TextView rewardAmountView;
	private View paymentInfoLayout;


	private TextView couponsCountView;
	private TextView balanceCountView;
	private TextView otherPayView;

	private ImageButton titleBarLeft;

	private Wallet wallet;
	private JsPayDoamin payData;

	private ImageView weixinCheck;
	private ImageView balanceCheck;

	private boolean weixinSelected;
	private boolean balanceSelected = true;
	/**
	 * Split of totalAmount between WeChat and wallet balance, recomputed by refreshPayAmount and
	 * written into each order request.
	 */
	private float weixinAmount, balancePaid;
	private float totalAmount;

	private PayResultReceiver payReceiver;
	/**
	 * True while an order request started by payWithWeixin is outstanding, so its success callback
	 * goes on to launch WeChat; onResume and refreshPayAmount clear it.
	 */
	private boolean pendingPay = false;
	/**
	 * Blocks repeated balance-only submissions; it is reset only when that order fails, because
	 * success closes the screen.
	 */
	private boolean paySubmitting = false;

	private PayReq payReq;
	private IWXAPI wxApi;
	/**
	 * Holds the WeChat order data from the last successful H5 pay response; it is cleared in
	 * onCreate and onDestroy, so a new screen always requests its own order.
	 */
	public static WxPay wxPay;

	// for 完善资料对话框

	private CompleteAccounView accountView;
	private String mobile, password, authCode;
	/**
	 * Block repeated taps on the dialog's auth-code and ensure buttons; response callbacks and any
	 * text edit clear them.
	 */
	private boolean authCodeRequesting = false, ensureRequesting = false;
	private Dialog payDialog;

	/**
	 * Handles pay results by status code, with -100 when the extra is absent. 0 calls the page
	 * callback, e.g. callback "onPay" with data "abc" loads javascript:onPay("1","abc"), and then
	 * closes the screen. -1 and -2 only show a toast, and any other code is ignored.
	 */
	class PayResultReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (isFinishing()) {
				return;
			}
			if (context != null && intent != null && "user_action_pay".equals(intent.getAction())) {
				int status = intent.getIntExtra("user_action_pay_code", -100);
				switch (status) {
					case 0: { // success;
						MokaBrowser.currentInstance.loadUrl("javascript:" + payData.getCallback() + "(\"1\",\"" + payData.getCallbackdata() + "\")");
						JsPayConfirmActivity.this.finish();
						break;
					}
					case -1: // error
					case -2: // cancel
						Toast.makeText(MoKaApplication.getInstance(), "支付未成功", Toast.LENGTH_SHORT).show();
						break;
				}
			}
		}
	}

	/**
	 * Only the pay data is put here; initViews reads the title bar text from a separate "title"
	 * extra, which callers must add themselves.
	 */
	public static Intent createIntent(Context context, JsPayDoamin jsPayData) {
		Intent intent = new Intent(context, JsPayConfirmActivity.class);
		intent.putExtra("js_pay", jsPayData);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_confirm_payment);
		// Drop any order left in the static field so the first pay tap fetches a fresh one.
		wxPay = null;
		// 注册结果broadcast接收器
		payReceiver = new PayResultReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("user_action_pay");
		// Only this app's own pay result is taken (not exported from TIRAMISU).
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(payReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(payReceiver, filter);
		}

		payData = (JsPayDoamin) getIntent().getSerializableExtra("js_pay");
		// The amount string must parse as a float, or onCreate throws before any view is set up.
		totalAmount = Float.parseFloat(payData.getAmount());
		initViews();
		loadWallet();
		if (MoKaApplication.hasLang() && !TextUtils.isEmpty(MoKaApplication.currentLang.getReward_tips())) {
			rewardInfo2.setText(MoKaApplication.currentLang.getReward_tips());
		}
	}

	/**
	 * Any edit in the dialog's fields clears both request flags, so the user can retry after
	 * changing input.
	 */
	TextWatcher editWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			ensureRequesting = false;
			authCodeRequesting = false;

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (payReceiver != null) {
			unregisterReceiver(payReceiver);
		}
		payReceiver = null;
		wxPay = null;
	}

	/**
	 * Joins each pair as name=value& in list order, appends key= and the key, then MD5-hashes the
	 * bytes and upper-cases the hex. Because order matters, callers add the pairs already sorted
	 * by name, e.g. appid=A&noncestr=N&...&timestamp=T&key=...
	 */
	private String signParams(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("YOUR_WECHAT_PAY_API_KEY");

		return MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
	}

	/**
	 * With order data present, it builds a PayReq from wxPay, signs it and sends it to WeChat.
	 * Without it, it requests the order first and sets pendingPay so the order callback calls back
	 * in here.
	 */
	private void payWithWeixin() {
		if (wxPay != null && wxPay.getAppid() != null) {

			// The SDK objects are created once, on the first call that already has order data, and
			// reused afterwards.
			if (payReq == null && wxApi == null) {
				payReq = new PayReq();
				wxApi = WXAPIFactory.createWXAPI(this, wxPay.getAppid());
				wxApi.registerApp(wxPay.getAppid());
			}
			// Stops with a toast when WeChat is not installed, leaving the order data in place for
			// a later tap.
			if (!wxApi.isWXAppInstalled()) {
				Toast.makeText(this, "请安装微信", Toast.LENGTH_SHORT).show();
				return;
			}
			payReq.appId = wxPay.getAppid();
			payReq.partnerId = wxPay.getMch_id();
			payReq.prepayId = wxPay.getPrepay_id();
			payReq.packageValue = wxPay.getPackageSin();
			payReq.nonceStr = wxPay.getNonce_str();
			payReq.timeStamp = wxPay.getTimestamp();
			List<NameValuePair> signParams = new LinkedList<NameValuePair>();
			signParams.add(new BasicNameValuePair("appid", payReq.appId));
			signParams.add(new BasicNameValuePair("noncestr", payReq.nonceStr));
			signParams.add(new BasicNameValuePair("package", payReq.packageValue));
			signParams.add(new BasicNameValuePair("partnerid", payReq.partnerId));
			signParams.add(new BasicNameValuePair("prepayid", payReq.prepayId));
			signParams.add(new BasicNameValuePair("timestamp", payReq.timeStamp));

			payReq.sign = signParams(signParams);
			wxApi.registerApp(wxPay.getAppid());
			wxApi.sendReq(payReq);
			pendingPay = false;
		} else { // 如果prepayId 不存在首先获取microprepay id，并带上余额支付请求参数
			showProgressDialog();
			requestPayOrder();
			// Set after the request is sent; the response is handled in a later callback, which
			// checks this flag.
			pendingPay = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning to this screen cancels any pending continuation, so a late order response does
		// not open WeChat by itself.
		pendingPay = false;
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title_bar_title);
		titleView.setText(getIntent().getStringExtra("title"));
		titleBarLeft = (ImageButton) findViewById(R.id.ib_title_bar_left);
		titleBarLeft.setOnClickListener(this);
		titleBarLeft.setVisibility(View.VISIBLE);

		covenantInfo = (TextView) findViewById(R.id.user_covenant_info);

		rewardInfo = (TextView) findViewById(R.id.user_reward_info);
		rewardInfo2 = (TextView) findViewById(R.id.user_reward_info2);
		rewardAmountView = (TextView) findViewById(R.id.user_reward_amount);

		paymentInfoLayout = findViewById(R.id.ll_payment_info);
		findViewById(R.id.reward_amount_pay).setOnClickListener(this);

		couponsCountView = (TextView) findViewById(R.id.tv_count_coupons);
		balanceCountView = (TextView) findViewById(R.id.tv_count_balance);
		otherPayView = (TextView) findViewById(R.id.tv_other_pay);

		weixinCheck = (ImageView) findViewById(R.id.tv_weixin);
		balanceCheck = (ImageView) findViewById(R.id.tv_balance);

		weixinCheck.setEnabled(false);
		balanceCheck.setEnabled(false);
		findViewById(R.id.ll_balance_container).setOnClickListener(this);
		findViewById(R.id.ll_weixin_container).setOnClickListener(this);
		covenantInfo.setText(payData.getTitle());
		rewardInfo.setText(payData.getDescription());
		rewardInfo2.setVisibility(View.GONE);
	}

	/**
	 * Recomputes the split from the current choices and wallet. Example: with total 30, WeChat not
	 * chosen and balance 12.3, the balance is too small, so weixinSelected becomes true,
	 * balancePaid is 12.3 and weixinAmount is 17.7. It is rounded through Math.round(1770)/100 to
	 * strip float error such as 17.699999.
	 */
	private void refreshPayAmount() {
		weixinAmount = 0;
		balancePaid = 0;
		weixinCheck.setEnabled(false);
		balanceCheck.setEnabled(false);
		rewardAmountView.setText("需支付：¥" + payData.getAmount() + "元");
		// Without a wallet nothing is split; loadWallet calls this method again once the wallet
		// arrives.
		if (wallet == null) {
			Toast.makeText(this, "钱包信息获取失败，已经再次获取...", Toast.LENGTH_SHORT).show();
			loadWallet();
		} else {
			// Choosing WeChat puts the whole total on WeChat and leaves balancePaid at 0.
			if (weixinSelected) {
				weixinAmount = totalAmount;
			} else {
				if (wallet.getUserMoney() >= totalAmount) {
					balancePaid = totalAmount;
				} else {
					weixinSelected = true;
					balancePaid = wallet.getUserMoney();
					weixinAmount = totalAmount - balancePaid;
					weixinAmount = Math.round(weixinAmount * 100) / 100f;
				}
			}

			couponsCountView.setText(wallet.getCardNumber() + "");
			balanceCountView.setText("￥" + CommonUtils.formatMoney(balancePaid) + "元");
			otherPayView.setText("还需支付：￥" + CommonUtils.formatMoney(weixinAmount) + "元");

			if (weixinSelected) {
				weixinCheck.setEnabled(true);
			}

			if (balanceSelected) {
				balanceCheck.setEnabled(true);
			}
			pendingPay = false;
			// Fetches the WeChat order in advance, so a later pay tap can open WeChat without
			// waiting; a balance-only split sends its order only when the pay button is tapped.
			if (weixinAmount > 0) {
				requestPayOrder();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_title_bar_left:
				finish();
				break;
			case R.id.btn_get_authcode: {
				if (!authCodeRequesting) {
					authCodeRequesting = true;
					mobile = accountView.getMobile();
					if (TextUtils.isEmpty(mobile)) {
						Toast.makeText(this, "手机号格式不对", Toast.LENGTH_SHORT).show();
					} else {
						sendAuthCode(mobile, NetConstants.MOBILECODE_BINDPHONE_TYPE);
					}
				}
				break;
			}
			case R.id.tv_dialog_cancel: {
				dismissPayDialog();
				break;
			}
			case R.id.btn_dialog_ensure: {
				if (!ensureRequesting) {
					ensureRequesting = true;
					mobile = accountView.getMobile();
					password = accountView.getPassWord();
					authCode = accountView.getCode();
					if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(password) || TextUtils.isEmpty(authCode)) {
						Toast.makeText(this, R.string.toast_msg_not_null, Toast.LENGTH_SHORT).show();
					} else {
						login(mobile, password, authCode);
					}
				}
				break;
			}
			case R.id.ll_balance_container: {
				// Each toggle leaves WeChat as the opposite of balance, though refreshPayAmount
				// may turn WeChat back on when the balance falls short.
				balanceSelected = !balanceSelected;
				weixinSelected = false;
				if (balanceSelected) {
					weixinSelected = false;
				} else {
					weixinSelected = true;
				}
				refreshPayAmount();
				break;
			}

			case R.id.ll_weixin_container: {
				weixinSelected = !weixinSelected;
				balanceSelected = false;
				if (weixinSelected) {
					balanceSelected = false;
				} else {
					balanceSelected = true;
				}
				refreshPayAmount();
				break;
			}
			case R.id.reward_amount_pay: {
				// The branch depends on the split last computed: any WeChat share goes through
				// payWithWeixin, otherwise a single balance-only order is sent.
				if (weixinAmount > 0) {
					payWithWeixin();
				} else if (!paySubmitting) {
					paySubmitting = true;
					requestPayOrder();
				}
				break;
			}
			default:
				break;
		}
	}

	// =============================net============================

	private void requestPayOrder() {
		H5PayRequest request = new H5PayRequest(payData.getWebPayTargetType(), payData.getWebPayTargetID(),
				payData.getDescription(), "{\"1\":\"" + balancePaid + "\",\"2\":\"" + weixinAmount + "\",\"3\":\"" + 0.0 + "\"}");
		BasicResponse.APIFinishCallback callback;
		if (weixinAmount > 0) {
			callback = new BasicResponse.APIFinishCallback() {
				@Override
				public void OnRemoteApiFinish(BasicResponse response) {
					if (isFinishing()) {
						return;
					}
					if (response.status == 0) {
						dismissProgressDialog();
						JsPayConfirmActivity.wxPay = ((H5PayRequest.H5PayResponse) response).wxPay;
						// Launches WeChat only when the request came from a pay tap; a request
						// started by refreshPayAmount just caches the order.
						if (pendingPay) {
							pendingPay = false;
							payWithWeixin();
						}
					} else if (response.status == 6218) { // 未完善资料
						dismissProgressDialog();
						showPayDialog();
						payDialog.show();
					} else { // 其他错误
						dismissProgressDialog();
						Toast.makeText(JsPayConfirmActivity.this, response.msg, Toast.LENGTH_SHORT).show();
					}
				}
			};
		} else {
			// Balance-only result: success reports "1" to the page and closes; failure reports
			// "0", shows the message and allows another submit.
			callback = new BasicResponse.APIFinishCallback() {
				@Override
				public void OnRemoteApiFinish(BasicResponse response) {
					if (isFinishing()) {
						return;
					}
					if (response.status == 0) {
						MokaBrowser.currentInstance.loadUrl("javascript:" + payData.getCallback() + "(\"1\",\"" + payData.getCallbackdata() + "\")");
						JsPayConfirmActivity.this.finish();
					} else { // 其他错误
						paySubmitting = false;
						MokaBrowser.currentInstance.loadUrl("javascript:" + payData.getCallback() + "(\"0\",\"" + payData.getCallbackdata() + "\")");
						Toast.makeText(JsPayConfirmActivity.this, response.msg, Toast.LENGTH_SHORT).show();
					}
				}
			};
		}
		new MokaHttpResponseHandler(request, callback);
		MokaRestClient.execute(request);
	}

	/**
	 * Fetches the wallet for the logged-in user. The wallet object is replaced only when its
	 * toString differs, and every success re-runs refreshPayAmount so the split and order follow
	 * the latest balance.
	 */
	private void loadWallet() {
		WalletSummaryRequest request = new WalletSummaryRequest(MoKaApplication.getInstance().getLoginUser().getId());
		new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {

			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				if (isFinishing()) {
					return;
				}
				if (response.status == 0) {
					WalletSummaryRequest.WalletSummaryResponse rsp = (WalletSummaryRequest.WalletSummaryResponse) response;
					if (wallet == null || !wallet.toString().equals(rsp.wallet.toString())) {
						wallet = rsp.wallet;
					}
					refreshPayAmount();
				} else {
					Toast.makeText(JsPayConfirmActivity.this, response.msg, Toast.LENGTH_SHORT).show();
				}
			}

		});
		MokaRestClient.execute(request);
	}

	/**
	 * Builds a new dialog unless one is already showing; on each build the account form's buttons
	 * and text watcher are wired back into this activity.
	 */
	private void showPayDialog() {
		if (payDialog == null || !payDialog.isShowing()) {
			payDialog = new Dialog(this, R.style.FullScreenDialog);
			payDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Back closes the dialog; returning false still lets the default key handling
					// run.
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						dismissPayDialog();
					}
					return false;
				}
			});

			DisplayMetrics dm = getResources().getDisplayMetrics();
			Window dialogWindow = payDialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			// The window is set 50 pixels smaller than the screen in each dimension, with the
			// background dimmed at 0.7.
			lp.width = dm.widthPixels - 50;
			lp.height = dm.heightPixels - 50;
			lp.dimAmount = 0.7f;
			dialogWindow.setAttributes(lp);
			dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			accountView = new CompleteAccounView(this);
			payDialog.setContentView(accountView, new ViewGroup.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT));
			accountView.setBtnCancelClicklListener(this);
			accountView.setBtnEnsureClicklListener(this);
			accountView.setBtnGetCodeClickListener(this);
			accountView.setEditWatcher(editWatcher);
		}
	}

	private void dismissPayDialog() {
		if (payDialog != null && payDialog.isShowing()) {
			payDialog.dismiss();
		}
	}

	/**
	 * Requests an auth code for the given purpose; on success the form's countdown timer starts.
	 * The flag is cleared first, so any response allows another request.
	 */
	private void sendAuthCode(String mobile, String mobileloginPurpose) {
		MobileCodeRequest r = new MobileCodeRequest(mobile, mobileloginPurpose);
		new MokaHttpResponseHandler(r, new BasicResponse.APIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				authCodeRequesting = false;
				if (response.status == 0) {
					AuthCodeTimer timer = new AuthCodeTimer(JsPayConfirmActivity.this);
					accountView.startAuthCodeTimer(timer);
					Toast.makeText(JsPayConfirmActivity.this, R.string.toast_success_msg_fetch_authcode, Toast.LENGTH_SHORT).show();
				} else if (response.status == MokaRestClient.STATUS_NETWORK_FAILED) {
					Toast.makeText(JsPayConfirmActivity.this, "网络连接失败！", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(JsPayConfirmActivity.this, response.msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
		MokaRestClient.execute(r);
	}

	/**
	 * Binds the mobile to the account and on success broadcasts the app-wide login action; it
	 * neither closes the dialog nor resubmits the order. The ensure flag is cleared after every
	 * status.
	 */
	private void login(String mobile, String password, String authCode) {

		BindMobileRequest r = new BindMobileRequest(mobile, password, authCode);
		new MokaHttpResponseHandler(r, new BasicResponse.APIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				switch (response.status) {
					case 0: {
						// login success.
						Intent intent = new Intent("com.melnetro.app.modelcard.USER_LOGIN");
						getApplicationContext().sendBroadcast(intent);
						Toast.makeText(JsPayConfirmActivity.this, response.msg, Toast.LENGTH_SHORT).show();
						break;
					}
					case MokaRestClient.STATUS_NETWORK_FAILED: {
						Toast.makeText(JsPayConfirmActivity.this, "网络连接失败！", Toast.LENGTH_SHORT).show();
						break;
					}
					default: {  // other status;
						Toast.makeText(JsPayConfirmActivity.this, response.msg, Toast.LENGTH_SHORT).show();
						break;
					}
				}
				ensureRequesting = false;
			}
		});
		MokaRestClient.execute(r);
	}
}
