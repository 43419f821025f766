/*
 * Shows a payment confirmation screen for an order passed in the launching intent, and pays it
 * from the wallet balance, through WeChat Pay, or with both. onCreate reads the order and amount,
 * registers the pay-result receiver and calls loadWallet. The wallet callback runs refreshPayView,
 * which splits the amount into a balance part and a remaining part. When something remains,
 * refreshPayView submits the order in advance so the response can fill wxPayInfo, which
 * startWeixinPay signs and sends; otherwise the pay button submits a balance-only order whose
 * success finishes with RESULT_OK. The static wxPayInfo and the payPending flag connect the order
 * callback to startWeixinPay, and PayResultReceiver finishes the screen when the WeChat result
 * broadcast carries code 0.
 */
package com.melnetro.app.modelcard.activity;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.constants.NetConstants;
import com.melnetro.app.modelcard.model.entity.ServiceCreateResponse;
import com.melnetro.app.modelcard.model.entity.Wallet;
import com.melnetro.app.modelcard.model.entity.WxPay;
import com.melnetro.app.modelcard.request.CovenantBailRequest;
import com.melnetro.app.modelcard.request.CovenantBailRequest.CovenantBailResponse;
import com.melnetro.app.modelcard.request.BindMobileRequest;
import com.melnetro.app.modelcard.request.MobileCodeRequest;
import com.melnetro.app.modelcard.request.WalletSummaryRequest;
import com.melnetro.app.modelcard.request.WalletSummaryRequest.WalletSummaryResponse;
import com.melnetro.app.modelcard.util.AuthCodeTimer;
import com.melnetro.app.modelcard.util.CommonUtils;
import com.melnetro.app.modelcard.widget.CompleteAccounView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;

import net.sourceforge.simcpux.MD5;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderPayConfirmActivity extends BaseActivity implements View.OnClickListener{

	private TextView titleText;
	private TextView covenantInfoText;//约拍信息
	private TextView rewardInfoText;
	private TextView rewardAmountText;//打赏金额
	private TextView couponCountText;//优惠券
	private TextView balanceText;//我的余额
	private TextView otherPayText;//还需支付（微信支付）
	
	private ImageView weixinCheckView;
	private ImageView balanceCheckView;
	
	/**
	 * Set by the user, or forced on by refreshPayView when the balance cannot cover rewardAmount.
	 */
	private boolean weixinChecked;//是否微信支付
	/**
	 * Starts true, so the first refresh tries to cover the whole amount from the balance.
	 */
	private boolean balanceChecked=true;//是否余额支付
	
	private float rewardAmount;//打赏金额
	/**
	 * balanceAmount and remainingAmount are reset to zero and recomputed on every refreshPayView,
	 * and submitPayOrder sends them as the payment split.
	 */
	private float balanceAmount;//余额支付，平台账户余额
	private float remainingAmount;//余额不足时，还需支付
	
	private Wallet wallet;//平台钱包
	private ServiceCreateResponse covenantResponse;//约拍拍档生成成功
	
	private IWXAPI wxApi;//微信支付
	/**
	 * Static, so it outlives a single instance; the order callback fills it only while
	 * remainingAmount is above zero, and onCreate and onDestroy clear it.
	 */
	public static WxPay wxPayInfo;//微信支付必要信息
	/**
	 * Set when startWeixinPay had to submit the order first; the success callback then calls
	 * startWeixinPay again. refreshPayView, a successful send and onResume clear it.
	 */
	private boolean payPending;//订单提交后是否需发起微信支付
	private PayReq payReq;//微信支付请求信息
	private PayResultReceiver payResultReceiver;//微信支付结果broadReceiver
	
	//完善账户信息对话框
	private Dialog authDialog;
	private CompleteAccounView completeAccountView;//完善账户信息
	private String mobile,password,authCode;//手机号，密码，验证码
	/**
	 * authCodeRequesting, submitting and paySubmitting block repeated taps while their request is
	 * in flight.
	 */
	private boolean authCodeRequesting=false;//请求验证码
	private boolean submitting=false;//提交绑定信息
	private boolean paySubmitting=false;//余额支付提交中
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_confirm_payment);
		// Clears pay data left by an earlier instance, so the first startWeixinPay here submits a
		// fresh order instead of reusing old prepay data.
		wxPayInfo = null;//微信支付必要信息	
		payResultReceiver=new PayResultReceiver();//微信支付结果broadReceiver	
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("user_action_pay");//注册微信支付广播
		// Only this app's own pay result is taken (not exported from TIRAMISU).
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(payResultReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(payResultReceiver, intentFilter);
		}
		// Both extras are written by newIntent; the amount falls back to 0 when the extra is
		// missing.
		covenantResponse= (ServiceCreateResponse) getIntent().getSerializableExtra("covenant");
		rewardAmount = getIntent().getFloatExtra("reward_amount", 0);
		initViews();
		loadWallet();	
		// Replaces the text only when a language pack with non-empty reward tips is loaded; the
		// view itself stays hidden from initViews.
		if(MoKaApplication.hasLang()&&!TextUtils.isEmpty(MoKaApplication.currentLang.getReward_tips())){
			rewardInfoText.setText(MoKaApplication.currentLang.getReward_tips());
		}
	}
	
	 
	/**
	 * Works in two passes: without pay data it submits the order and marks payPending, and the
	 * order callback calls back here once wxPayInfo is set; with pay data it fills, signs and
	 * sends the request.
	 */
	private void startWeixinPay()//开始微信支付
	{
		if (wxPayInfo == null || wxPayInfo.getAppid() == null) {
			// 尚无支付信息，先提交订单，成功后再发起支付
			showLoading();
			submitPayOrder();
			// Set after the request is started; the success callback reads it and, while still
			// true, clears it and re-enters this method.
			payPending = true;
		} else {
			// The request object and API are built only once and then reused, so the appid from
			// the first wxPayInfo is the one used to create the API.
			if (payReq == null && wxApi == null) {
				payReq = new PayReq();// 微信支付请求信息
				wxApi = WXAPIFactory.createWXAPI(this, wxPayInfo.getAppid()); // 获取微信支付对象
				wxApi.registerApp(wxPayInfo.getAppid()); // 注册到微信支付平台
			}
			// 没有检测到微信
			if (!wxApi.isWXAppInstalled()) {
				Toast.makeText(this, "请安装微信", Toast.LENGTH_SHORT).show();
			}
			else{
				// 微信支付请求信息设定
				payReq.appId = wxPayInfo.getAppid();
				payReq.partnerId = wxPayInfo.getMch_id();
				payReq.prepayId = wxPayInfo.getPrepay_id();
				payReq.packageValue = wxPayInfo.getPackageSin();
				payReq.nonceStr = wxPayInfo.getNonce_str();
				payReq.timeStamp = wxPayInfo.getTimestamp();
				// 产生sign
				List<NameValuePair> signParams = new LinkedList<NameValuePair>();
				signParams.add(new BasicNameValuePair("appid", payReq.appId));
				signParams.add(new BasicNameValuePair("noncestr", payReq.nonceStr));
				signParams.add(new BasicNameValuePair("package",
						payReq.packageValue));
				signParams.add(new BasicNameValuePair("partnerid",
						payReq.partnerId));
				signParams.add(new BasicNameValuePair("prepayid",
						payReq.prepayId));
				signParams.add(new BasicNameValuePair("timestamp",
						payReq.timeStamp));
				payReq.sign = createSign(signParams);
	
				// 请求支付
				wxApi.registerApp(wxPayInfo.getAppid());
				wxApi.sendReq(payReq);
				// Cleared after sending, so a later order response does not launch another
				// payment.
				payPending = false;
			}
		}
	}
	
	
	/**
	 * Joins each pair as name=value& in list order, appends key= and the API key, and returns the
	 * uppercase MD5 hex of the platform-default bytes, e.g.
	 * appid=A&noncestr=N&...&timestamp=T&key=K.
	 */
	private String createSign(List<NameValuePair> signParams) {
		StringBuilder sb = new StringBuilder();
		int i = 0;
		for (i = 0; i < signParams.size(); i++) {
			sb.append(signParams.get(i).getName());
			sb.append('=');
			sb.append(signParams.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("YOUR_WXPAY_API_KEY");

		return MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
	}

	
	private void initViews() {
		titleText=(TextView) findViewById(R.id.tv_title_bar_title);
		titleText.setText(getIntent().getStringExtra("title"));
		findViewById(R.id.ib_title_bar_left).setOnClickListener(this);
		covenantInfoText=(TextView) findViewById(R.id.user_covenant_info);
		// Object type "10" gets the topic wording; every other type gets the covenant wording.
		if (covenantResponse.getObject_type().equals("10")==true) {
			covenantInfoText.setText("1、对方未接受，专题费用退回账户\n2、订单纠纷，MOKA平台为您提供保障");
		} else {
			covenantInfoText.setText("1、对方未接受，约拍费用退回账户\n2、约拍纠纷，MOKA平台为您提供保障");
		}
		rewardInfoText=(TextView) findViewById(R.id.user_reward_info2);
		rewardInfoText.setVisibility(View.GONE);
		rewardAmountText=(TextView) findViewById(R.id.user_reward_amount);
		findViewById(R.id.reward_amount_pay).setOnClickListener(this);
		couponCountText=(TextView) findViewById(R.id.tv_count_coupons);
		balanceText=(TextView) findViewById(R.id.tv_count_balance);
		otherPayText=(TextView) findViewById(R.id.tv_other_pay);
		weixinCheckView=(ImageView) findViewById(R.id.tv_weixin);
		balanceCheckView=(ImageView) findViewById(R.id.tv_balance);
		
		// A disabled icon shows an unselected option; refreshPayView enables the icons whose
		// option is checked.
		weixinCheckView.setEnabled(false);
		balanceCheckView.setEnabled(false);
		findViewById(R.id.ll_balance_container).setOnClickListener(this);
		findViewById(R.id.ll_weixin_container).setOnClickListener(this);
	}

	/**
	 * Recomputes the split from rewardAmount and the wallet, updates the labels and, when part of
	 * the amount must go through WeChat, submits the order in advance.
	 */
	private void refreshPayView()
	{
		// Reset first, so values from an earlier selection never reach a request when the wallet
		// is missing.
		remainingAmount = 0;
		balanceAmount = 0;
		weixinCheckView.setEnabled(false);
		balanceCheckView.setEnabled(false);
		rewardAmountText.setText(new StringBuilder("需支付：").append("¥").append(CommonUtils.formatMoney(rewardAmount)).append("元"));
		// Without a wallet the split is left at zero and another load starts; its callback calls
		// this method again.
		if (wallet==null) {
			Toast.makeText(this, "钱包信息获取失败，已经再次获取...", Toast.LENGTH_SHORT).show();
			loadWallet();
		} else {
			//若选择微信支付，需支付全部金额-rewardAmount,否则需判断余额是否充足
			if (weixinChecked) {
				remainingAmount = rewardAmount;
			} else {
				if (wallet.getUserMoney()>=rewardAmount) {	
					balanceAmount = rewardAmount;	
				} else {
					// A short balance turns WeChat on while balanceChecked stays true, so both
					// icons are enabled and the payment is split.
					weixinChecked = true;
					balanceAmount = wallet.getUserMoney();
					remainingAmount = rewardAmount - balanceAmount;
					//金额精确到两位
					remainingAmount = Math.round(remainingAmount * 100) / 100f;
				}
			}
			couponCountText.setText(String.valueOf(wallet.getCardNumber()));
			balanceText.setText("￥"+CommonUtils.formatMoney(balanceAmount)+"元");
			otherPayText.setText(new StringBuilder("还需支付：").append("￥").append(CommonUtils.formatMoney(remainingAmount)).append("元"));
			//可选择
			if(weixinChecked){
				weixinCheckView.setEnabled(true);
			}
			if(balanceChecked){
				balanceCheckView.setEnabled(true);
			}
			// Clears any pending launch, so the advance order submitted below only stores
			// wxPayInfo and does not open WeChat by itself.
			payPending = false;
			// Only a split or WeChat payment is submitted here; a balance-only order waits for the
			// pay button.
			if (remainingAmount>0) {
				submitPayOrder();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_title_bar_left:
			finish();
			break;
		//获取验证码
		case R.id.btn_get_authcode:
			// The empty-mobile path returns with the flag still set; editWatcher clears it on the
			// next keystroke.
			if(!authCodeRequesting){
				authCodeRequesting=true;
				mobile=completeAccountView.getMobile();
				if(TextUtils.isEmpty(mobile)){
					Toast.makeText(this, "手机号格式不对", Toast.LENGTH_SHORT).show();
					return ;
				}
				else{
					requestAuthCode(mobile,NetConstants.MOBILECODE_BINDPHONE_TYPE);
				}
			}
			break;
		case R.id.tv_dialog_cancel:
			dismissAuthDialog();
			break;
		case R.id.btn_dialog_ensure:
			// After the empty-field toast the flag stays set until a text change or the login
			// callback clears it.
			if(!submitting){
				submitting=true;
				mobile=completeAccountView.getMobile();
				password=completeAccountView.getPassWord();
				authCode=completeAccountView.getCode();
				if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(authCode)) {
					login(mobile, password, authCode);
				}
				else{
					Toast.makeText(this, R.string.toast_msg_not_null, Toast.LENGTH_SHORT).show();
				}
	
			}
			break;
		// Each toggle keeps the two flags opposite before refreshPayView, which may still turn
		// WeChat back on when the balance is short.
		case R.id.ll_balance_container:
			balanceChecked=!balanceChecked;
			weixinChecked=balanceChecked?false:true;
			refreshPayView();
			break;
		case R.id.ll_weixin_container:
			weixinChecked=!weixinChecked;
			balanceChecked=weixinChecked?false:true;
			refreshPayView();
			break;
		case R.id.reward_amount_pay:
			// With an amount left over, payment goes through WeChat; otherwise one balance-only
			// order is submitted, and its failure callback resets paySubmitting to allow a retry.
			if(remainingAmount>0)
			{
				startWeixinPay();
			}
			else if(!paySubmitting){
				paySubmitting=true;
				submitPayOrder();
			}
			break;
		default:
			break;
		}
	}
	
	

	
	//提交订单
	private void submitPayOrder() {

		// Example: a balance part of 30.0 and a remainder of 20.5 give
		// {"1":"30.0","2":"20.5","3":"0.0"}.
		String deposit = "{\"1\":\"" + balanceAmount+ "\",\"2\":\"" + remainingAmount+ "\",\"3\":\""+ 0.0+ "\"}";
		CovenantBailRequest covenantRequest = new CovenantBailRequest(covenantResponse.getCovenant_id(), deposit, covenantResponse.getObject_type());
		BasicResponse.APIFinishCallback apiFinishCallback;
		// The callback is chosen from remainingAmount at the time of submission, not at the time
		// of the response.
		if (remainingAmount>0){
			apiFinishCallback=new BasicResponse.APIFinishCallback() {
				
				@Override
				public void OnRemoteApiFinish(BasicResponse response) {
					if (!isFinishing()) {
						if (response.status==0) {
							hideLoading();
							// remainingAmount is read again when the response arrives, so if a
							// refresh in between brought it to zero, wxPayInfo is left unchanged.
							if(remainingAmount>0){
								wxPayInfo = ((CovenantBailResponse)response).wxPay;
								if (payPending) {
									payPending = false;
									startWeixinPay();
								}		
							}
						} else if (response.status==6218) {
							hideLoading();
							showAuthDialog();
							authDialog.show();
						} else {
							hideLoading();
							Toast.makeText(OrderPayConfirmActivity.this,response.msg, Toast.LENGTH_SHORT).show();
						}
					}
				}
	
			};
		}
		else{
			apiFinishCallback=new BasicResponse.APIFinishCallback() {
				@Override
				public void OnRemoteApiFinish(BasicResponse response) {
					if (!isFinishing()) {
						if (response.status==0) {
							// This local variable shadows the field of the same name, which is why
							// the next line names the outer field explicitly.
							CovenantBailResponse covenantResponse=(CovenantBailResponse) response;
							Intent intent = new Intent();
							// Returns the covenant id as "objectId" with RESULT_OK, the same
							// result PayResultReceiver sends after a WeChat payment.
							intent.putExtra("objectId", OrderPayConfirmActivity.this.covenantResponse.getCovenant_id());
							setResult(Activity.RESULT_OK, intent);
							finish();
						}else {
							paySubmitting=false;
							Toast.makeText(MoKaApplication.getInstance(), response.msg, Toast.LENGTH_SHORT).show();
						}
					}
				}
			};
		}
		// The handler ties the callback to the request before execute sends it; every request in
		// this class follows this order.
		new MokaHttpResponseHandler(covenantRequest, apiFinishCallback);
		MokaRestClient.execute(covenantRequest);
	}

	//获取钱包	
	private void loadWallet() {
		WalletSummaryRequest walletRequest = new WalletSummaryRequest(MoKaApplication.getInstance().getLoginUser().getId());
		new MokaHttpResponseHandler(walletRequest, new BasicResponse.APIFinishCallback() {
			
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				if (!isFinishing()) {
					if (response.status==0) {
						WalletSummaryResponse walletresponse=(WalletSummaryResponse) response;
						// The stored wallet is replaced only when absent or when its toString
						// differs, yet refreshPayView runs after every successful load.
						if ((OrderPayConfirmActivity.this.wallet==null)||(OrderPayConfirmActivity.this.wallet.toString().equals(walletresponse.wallet.toString())==false)) {
							OrderPayConfirmActivity.this.wallet=walletresponse.wallet;
						}
						refreshPayView();
					} else {
						Toast.makeText(MoKaApplication.getInstance(), response.msg, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		MokaRestClient.execute(walletRequest);
	}
	
	/**
	 * Builds the intent with the three extras that onCreate and initViews read.
	 */
	public static Intent newIntent(Context context,ServiceCreateResponse covenant,float amount,String title){
		Intent intent=new Intent(context, OrderPayConfirmActivity.class);
		intent.putExtra("covenant", covenant);
		intent.putExtra("title",title);
		intent.putExtra("reward_amount", amount);
		return intent;
	}

	/**
	 * Unregisters the receiver from onCreate and clears the static pay data, so a later instance
	 * does not reuse it.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(payResultReceiver!=null){
			unregisterReceiver(payResultReceiver);
		}
		payResultReceiver=null;
		wxPayInfo = null;
	}

	//显示完善账户信息对话框
	private void showAuthDialog() {
		// Builds a new dialog whenever none is showing, which replaces completeAccountView and its
		// listeners; a dialog that is already visible is kept.
		if (authDialog == null
				|| (authDialog != null && !authDialog.isShowing())) {
			authDialog = new Dialog(this, R.style.FullScreenDialog);
			authDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						dismissAuthDialog();
					}
					// Returning false leaves the back key to the dialog's default handling after
					// dismissAuthDialog.
					return false;
				}
			});

			DisplayMetrics dm = getResources().getDisplayMetrics();
			Window window = authDialog.getWindow();

			WindowManager.LayoutParams lp = window.getAttributes();
			// Each dimension is 50 pixels smaller than the screen, with the content behind dimmed
			// at 0.7.
			lp.width = dm.widthPixels - 50;
			lp.height = dm.heightPixels - 50;
			lp.dimAmount = 0.7f;
			window.setAttributes(lp);
			window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

			completeAccountView = new CompleteAccounView(
					MoKaApplication.getInstance());
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(dm.widthPixels,
					ViewGroup.LayoutParams.MATCH_PARENT);
			authDialog.setContentView(completeAccountView, params);
			// This activity handles the cancel, ensure and get-code buttons in onClick, by their
			// view ids.
			completeAccountView.setBtnCancelClicklListener(this);
			completeAccountView.setBtnEnsureClicklListener(this);
			completeAccountView.setBtnGetCodeClickListener(this);
			completeAccountView.setEditWatcher(editWatcher);
		}
	}

	private void dismissAuthDialog() {
		if (authDialog != null && authDialog.isShowing()) {
			authDialog.dismiss();
		}
	}
	
	//请求验证码	
	private void requestAuthCode(String mobile, String type) {
		MobileCodeRequest mobileCodeRequest = new MobileCodeRequest(mobile, type);
		new MokaHttpResponseHandler(mobileCodeRequest,
				new BasicResponse.APIFinishCallback() {

					@Override
					public void OnRemoteApiFinish(BasicResponse response) {
						// Cleared on every response before the status is checked, so a new code
						// request is possible after either success or failure.
						authCodeRequesting=false;
						switch (response.status) {
							case 0:
									// On success the view starts a countdown on the get-code
									// button through this timer.
									AuthCodeTimer timer = new AuthCodeTimer(OrderPayConfirmActivity.this);
									completeAccountView.startAuthCodeTimer(timer);
									Toast.makeText(MoKaApplication.getInstance(), R.string.toast_success_msg_fetch_authcode, Toast.LENGTH_SHORT).show();
								break;
		
							case MokaRestClient.STATUS_NETWORK_FAILED:
								Toast.makeText(MoKaApplication.getInstance(), "网络连接失败！", Toast.LENGTH_SHORT).show();
								break;
							default:
								Toast.makeText(MoKaApplication.getInstance(), response.msg, Toast.LENGTH_SHORT).show();
								break;
						}
					}

				});

		MokaRestClient.execute(mobileCodeRequest);

	}

	//手机密码登录
	private void login(String id, String password, String authCode) {
		BindMobileRequest loginRequest = new BindMobileRequest(id, password, authCode);
		new MokaHttpResponseHandler(loginRequest, new BasicResponse.APIFinishCallback() {

			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				// On success a USER_LOGIN broadcast is sent app-wide; the dialog stays open and
				// the order is not resubmitted here.
				switch (response.status) {
				case MokaRestClient.STATUS_NETWORK_FAILED:
					Toast.makeText(MoKaApplication.getInstance(), "网络连接失败！", Toast.LENGTH_SHORT).show();
					break;
				case 0:
					Intent mBroadcastIntent = new Intent("com.melnetro.app.modelcard.USER_LOGIN");
					OrderPayConfirmActivity.this.getApplicationContext().sendBroadcast(mBroadcastIntent);
					
					Toast.makeText(MoKaApplication.getInstance(), response.msg, Toast.LENGTH_SHORT).show();
					break;
				default:
					Toast.makeText(MoKaApplication.getInstance(), response.msg, Toast.LENGTH_SHORT).show();
					break;
				}
				// Reset after every status, so the ensure button works again.
				submitting=false;
			}

		});

		MokaRestClient.execute(loginRequest);
	}
	
	/**
	 * Any edit in the dialog clears both guard flags, which lets the user retry after an early
	 * return in onClick.
	 */
	TextWatcher editWatcher =new TextWatcher() {
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			submitting=false;
			authCodeRequesting=false;
		}
	};

	/**
	 * Handles the "user_action_pay" broadcast registered in onCreate and acts only on codes 0, -1
	 * and -2.
	 */
	class PayResultReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent) 
		{
			if (isFinishing() || context == null) {
				return;
			}
			if (intent != null && "user_action_pay".equals(intent.getAction()))
			{
				// A missing code falls back to -100, which matches no case and is ignored.
				int payCode = intent.getIntExtra("user_action_pay_code", -100);
				switch (payCode)
				{

				case 0:
					Intent resultData = new Intent();
					resultData.putExtra("objectId", covenantResponse.getCovenant_id());
					OrderPayConfirmActivity.this.setResult(Activity.RESULT_OK, resultData);
					finish();
					break;
				// Codes -1 and -2 only show a toast and keep the screen open, so the user can pay
				// again with the same wxPayInfo.
				case -1:
				case -2:
					Toast.makeText(OrderPayConfirmActivity.this, "支付未成功", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}
	};
	
	/**
	 * Every resume clears payPending, so a pending launch lasts only while the screen stays in
	 * front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		payPending = false;
	}
}
