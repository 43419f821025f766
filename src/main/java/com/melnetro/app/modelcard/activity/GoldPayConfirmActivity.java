/*
 * Confirms a gold-coin purchase: it reads the chosen recharge item, loads the user's wallet and
 * splits the price between wallet balance and a WeChat payment, then submits a recharge order.
 * When only balance is used, the order itself completes the purchase. When money remains, the
 * order response supplies the prepay data that startWxPay signs and sends through the WeChat SDK,
 * and the final result arrives as a broadcast handled by PayResultReceiver. A particular server
 * status instead opens a dialog for binding a mobile number with a verification code. Both success
 * paths open the success screen and finish this one.
 */
package com.melnetro.app.modelcard.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.constants.NetConstants;
import com.melnetro.app.modelcard.model.entity.RechangeItem;
import com.melnetro.app.modelcard.model.entity.Wallet;
import com.melnetro.app.modelcard.model.entity.WxPay;
import com.melnetro.app.modelcard.request.BindMobileRequest;
import com.melnetro.app.modelcard.request.MobileCodeRequest;
import com.melnetro.app.modelcard.request.WalletRechargeRequest;
import com.melnetro.app.modelcard.request.WalletSummaryRequest;
import com.melnetro.app.modelcard.util.AuthCodeTimer;
import com.melnetro.app.modelcard.util.CommonUtils;
import com.melnetro.app.modelcard.util.Logger;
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

public class GoldPayConfirmActivity extends BaseActivity implements View.OnClickListener{

	private TextView titleView;
	private ImageButton backButton;
	private RechangeItem rechargeItem;
    private CompleteAccounView accountView ;
    private String mobile,passWord,authCode;
	private TextView covenantInfo;
	private TextView rewardInfo;
	private TextView rewardTipView;
	private TextView rewardAmountView;
	private TextView couponCountView;
	private TextView balanceCountView;
	private TextView otherPayView;
	/**
	 * Price parsed from the item's M string in onCreate; it is the total that balanceUsed and
	 * remainingPay divide between them.
	 */
	private float amount;
	private Wallet wallet;
	private PayResultReceiver payResultReceiver;
	/**
	 * The two container clicks keep balanceSelected and weixinSelected opposite, but
	 * refreshPayInfo may turn weixinSelected on by itself when the balance is short.
	 */
	private boolean balanceSelected = true;
	private boolean weixinSelected;
	private ImageView weixinIcon;
	private ImageView balanceIcon;
	/**
	 * Set only by refreshPayInfo. Once a wallet is loaded they add up to amount, with remainingPay
	 * rounded to cents, and remainingPay > 0 decides whether the WeChat path or the balance-only
	 * path runs.
	 */
	private float balanceUsed,remainingPay;
	private Dialog payDialog ;
	/**
	 * True while a pay tap waits for an order response; the WeChat order callback launches payment
	 * only when this is set.
	 */
	private boolean pendingPay = false;
	/**
	 * Guards against repeated taps on the dialog's code and confirm buttons; the response
	 * callbacks clear them, and so does any edit in the dialog through editWatcher.
	 */
	private boolean authCodeRequesting = false, confirmRequesting = false;
	/**
	 * Blocks repeated balance-only submissions; it is cleared only when that order fails, since
	 * success finishes the activity.
	 */
	private boolean paySubmitting = false;
	/**
	 * Prepay data from the last WeChat order response. Being static it outlives the instance, so
	 * onCreate and onDestroy reset it to null, and startWxPay treats null or a null app id as no
	 * order yet.
	 */
	public static WxPay wxPay;
	/**
	 * payReq and wxApi are built together on the first launch and reused for later attempts.
	 */
	private PayReq payReq;
	private IWXAPI wxApi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_confirm_payment);
		wxPay = null;
		// The extra key must match newIntent; parseFloat throws on a null or non-numeric M value.
		rechargeItem = (RechangeItem) getIntent().getSerializableExtra("gold_recharge");
		amount = Float.parseFloat(rechargeItem.getM());
		// Registered here and unregistered in onDestroy; it listens only for the user_action_pay
		// action that carries the payment result code.
		payResultReceiver =new PayResultReceiver();
		IntentFilter filter=new IntentFilter();
		filter .addAction("user_action_pay");
		registerReceiver(payResultReceiver, filter );
		// Views must exist before loadWallet, because its success callback calls refreshPayInfo,
		// which writes to them.
		initViews();
		loadWallet();
		if(MoKaApplication.hasLang()&&!TextUtils.isEmpty(MoKaApplication.currentLang.getReward_tips())){
			rewardTipView.setText(MoKaApplication.currentLang.getReward_tips());
		}
	}

	/**
	 * Joins each pair as name=value& in list order, appends key= and the key constant, and returns
	 * the uppercased MD5 digest of the result. Nothing is sorted here, so callers must add pairs
	 * already in name order, as startWxPay does; for example [appid=a, noncestr=n] hashes
	 * appid=a&noncestr=n&key=...
	 */
	private String createSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("YOUR_WX_PAY_API_KEY");
        String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
        return appSign;
	}
	
	private void startWxPay(){
		// With no prepay data yet, it submits an order and sets pendingPay, so the order callback
		// calls this method again once wxPay has arrived.
		if(wxPay == null || wxPay.getAppid() == null){
			showLoading();submitOrder();pendingPay = true;return;
		}
		// Both objects are created only on the first call, using the app id of the wxPay present
		// at that time.
		if(payReq==null&&wxApi==null){
			payReq = new PayReq();
			wxApi=WXAPIFactory.createWXAPI(this, wxPay.getAppid());
			wxApi.registerApp(wxPay.getAppid());
		}
		// Stops with a toast when the WeChat app is not installed; nothing is sent.
		boolean isPaySupported = wxApi.isWXAppInstalled();
		if(!isPaySupported){
			Toast.makeText(GoldPayConfirmActivity.this, "请安装微信", Toast.LENGTH_SHORT).show();
			return;
		}
	 	payReq.appId			= wxPay.getAppid();
	 	payReq.partnerId		= wxPay.getMch_id();
	 	payReq.prepayId		= wxPay.getPrepay_id();
	 	payReq.packageValue		= wxPay.getPackageSin();
	 	payReq.nonceStr			= wxPay.getNonce_str();
	 	payReq.timeStamp		= wxPay.getTimestamp();
	 	// Pairs are added in ascending name order because createSign joins them exactly as given.
	 	List<NameValuePair> signParams = new LinkedList<NameValuePair>();
	 	signParams.add(new BasicNameValuePair("appid", payReq.appId));
	 	signParams.add(new BasicNameValuePair("noncestr", payReq.nonceStr));
	 	signParams.add(new BasicNameValuePair("package", payReq.packageValue));
	 	signParams.add(new BasicNameValuePair("partnerid", payReq.partnerId));
	 	signParams.add(new BasicNameValuePair("prepayid", payReq.prepayId));
	 	signParams.add(new BasicNameValuePair("timestamp", payReq.timeStamp));
	    payReq.sign = createSign(signParams);
		// Registers the current app id again before sending, then clears pendingPay because the
		// request has gone out.
		wxApi.registerApp(wxPay.getAppid());
        wxApi.sendReq(payReq);
        pendingPay = false;
	}

	private void initViews(){
		titleView = (TextView) findViewById(R.id.tv_title_bar_title);
		titleView.setText(getIntent().getStringExtra("title"));
		backButton = (ImageButton) findViewById(R.id.ib_title_bar_left);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		covenantInfo = (TextView) findViewById(R.id.user_covenant_info);
		rewardInfo = (TextView) findViewById(R.id.user_reward_info);
		rewardTipView = (TextView) findViewById(R.id.user_reward_info2);
		rewardAmountView = (TextView) findViewById(R.id.user_reward_amount);
		findViewById(R.id.reward_amount_pay).setOnClickListener(this);
		couponCountView = (TextView) findViewById(R.id.tv_count_coupons);
		balanceCountView = (TextView) findViewById(R.id.tv_count_balance);
		otherPayView = (TextView) findViewById(R.id.tv_other_pay);
		weixinIcon = (ImageView) findViewById(R.id.tv_weixin);
		balanceIcon = (ImageView) findViewById(R.id.tv_balance);
		// Both icons start disabled; refreshPayInfo enables the icon of each selected method.
		weixinIcon.setEnabled(false);
		balanceIcon.setEnabled(false);
		findViewById(R.id.ll_balance_container).setOnClickListener(this);
		findViewById(R.id.ll_weixin_container).setOnClickListener(this);
		covenantInfo.setText("金币购买");
		// Bonus coins from S (0 when empty) are added to the base coins from C; S 20 and C 100
		// display 120 coins. Integer.valueOf throws on non-numeric text.
		int robyLevel=TextUtils.isEmpty(rechargeItem.getS())?0:Integer.valueOf(rechargeItem.getS());
		int coinNum=Integer.valueOf(rechargeItem.getC());
		rewardInfo.setText("充值¥"+CommonUtils.formatMoney(rechargeItem.getM())+"兑换"+(coinNum+robyLevel)+"金币");
		rewardTipView.setVisibility(View.GONE);
	}
	
	/**
	 * Recomputes the split from amount and the wallet and updates the labels. With balance
	 * selected, a balance of 12.5 and an amount of 30, balanceUsed becomes 12.5, remainingPay
	 * 17.5, and weixinSelected is forced on. When money remains it submits an order at once, so
	 * the prepay data can arrive before the pay tap.
	 */
	private void refreshPayInfo(){
		// Reset first so values from an earlier selection do not carry over.
		remainingPay = 0;balanceUsed = 0;
		weixinIcon.setEnabled(false);
		balanceIcon.setEnabled(false);
		rewardAmountView.setText("需支付：¥" +CommonUtils.formatMoney(rechargeItem.getM())+ "元");
		// Without a wallet it requests one again and stops; the success callback of that request
		// calls this method once more.
		if(wallet == null){
			Toast.makeText(GoldPayConfirmActivity.this, "钱包信息获取失败，已经再次获取...", Toast.LENGTH_SHORT).show();
			loadWallet();return;
		}
		if(weixinSelected){
			remainingPay = amount;
		}else{
			if(wallet.getUserMoney() >= amount){
				balanceUsed = amount;
			}else{
				weixinSelected = true;
				balanceUsed = wallet.getUserMoney();
				remainingPay = amount - balanceUsed;
				// Rounds to cents: a difference of 6.7700005 gives round(677.00005) = 677, and 677
				// / 100f = 6.77.
				remainingPay = Math.round(remainingPay * 100) / 100f;
			}
		}
		couponCountView.setText(""+wallet.getCardNumber());
		balanceCountView.setText("￥"+CommonUtils.formatMoney(balanceUsed)+"元");
		otherPayView.setText("还需支付：￥"+CommonUtils.formatMoney(remainingPay)+"元");
		if(weixinSelected){
			weixinIcon.setEnabled(true);
		}
		if(balanceSelected){
			balanceIcon.setEnabled(true);
		}
		// Cleared so that the order submitted below does not launch WeChat by itself; only
		// startWxPay sets it, and only when it has no prepay data.
		pendingPay = false;
		if(remainingPay > 0){
			submitOrder();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_title_bar_left:
			finish();
			break;
			
		// The pay dialog's buttons also route here. accountView exists only after showPayDialog
		// has built it. The flag is set before the empty check, so an empty number leaves it set
		// until an edit triggers editWatcher.
		case R.id.btn_get_authcode:
			if(!authCodeRequesting){
				authCodeRequesting = true;
				mobile=accountView.getMobile();
				if(TextUtils.isEmpty(mobile)){
					Toast.makeText(GoldPayConfirmActivity.this, "手机号格式不对", Toast.LENGTH_SHORT).show();
					return ;
				}
				sendAuthCode(mobile, NetConstants.MOBILECODE_BINDPHONE_TYPE);
			}
			break;
			
		case R.id.tv_dialog_cancel:
			dismissPayDialog();
			break;
			
			// Same guard pattern as the code button: an empty field keeps confirmRequesting set
			// until an edit, otherwise loginWithCode clears it when its response arrives.
			case R.id.btn_dialog_ensure:
			if(!confirmRequesting){
				confirmRequesting = true;
				mobile=accountView.getMobile();
				passWord=accountView.getPassWord();
				authCode=accountView.getCode();
				if(TextUtils.isEmpty(mobile)||TextUtils.isEmpty(passWord)||TextUtils.isEmpty(authCode)){
					Toast.makeText(GoldPayConfirmActivity.this, R.string.toast_msg_not_null, Toast.LENGTH_SHORT).show();
					return ;
				}
					loginWithCode(mobile, passWord, authCode);
			}
			break;
		case R.id.ll_balance_container:
			// Each container toggles its own flag and sets the other to the opposite;
			// refreshPayInfo may still force WeChat on when the balance falls short.
			balanceSelected = balanceSelected ? false : true;
			weixinSelected = balanceSelected ? false: true;
			refreshPayInfo();
			break;
		case R.id.ll_weixin_container:
			weixinSelected = weixinSelected ? false : true;
			balanceSelected = weixinSelected ? false:true;
			refreshPayInfo();
			break;
		case R.id.reward_amount_pay:
			// With money left to pay it starts WeChat payment; otherwise it submits a balance-only
			// order once, guarded by paySubmitting.
			if(remainingPay > 0)startWxPay();else if(!paySubmitting){paySubmitting = true;submitOrder();}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends a recharge order whose payment split is a JSON string: key 1 is balanceUsed, key 2 is
	 * remainingPay and key 3 is always 0.0, e.g. {"1":"12.5","2":"17.5","3":"0.0"}. The callback
	 * is picked here from remainingPay, so a later change of selection does not alter how an order
	 * already in flight is handled.
	 */
	private void submitOrder(){
		WalletRechargeRequest request = new  WalletRechargeRequest("2",rechargeItem.getM(),rechargeItem.getC(),
				"{\"1\":\""+balanceUsed+"\",\"2\":\""+remainingPay+"\",\"3\":\""+0.0+"\"}");
		// WeChat branch: status 0 stores the prepay data and resumes a waiting pay tap, status
		// 6218 opens the mobile-binding dialog, and any other status shows the server message.
		BasicResponse.APIFinishCallback callback = remainingPay > 0 ? new BasicResponse.APIFinishCallback() {
			/* wx_pay */
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				if (!isFinishing()) {
					if (response.status == 0) {
						hideLoading();
						wxPay = ((WalletRechargeRequest.WalletRechargeResponse) response).wxPay;
						if(pendingPay){pendingPay = false;startWxPay();}
					}else if (response.status == 6218) {
						hideLoading();
						// showPayDialog only builds the dialog; it is shown here.
						showPayDialog();payDialog.show();
					}else {
						hideLoading();
						Toast.makeText(GoldPayConfirmActivity.this, response.msg,
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		} : new BasicResponse.APIFinishCallback() {
			/* card_pay */
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				if (!isFinishing()) {
					Toast.makeText(GoldPayConfirmActivity.this, response.msg,
							Toast.LENGTH_SHORT).show();
					if (response.status == 0) {
						startActivity(GoldRechargeSucActivity.newIntent(GoldPayConfirmActivity.this,"金币购买"));
						finish();
					} else {
						paySubmitting = false;
					}
				}
			}
		};
		new MokaHttpResponseHandler(request, callback);
		MokaRestClient.execute(request);
	}
	
	/**
	 * Fetches the logged-in user's wallet summary. On success it keeps the current Wallet object
	 * when its toString matches the new one, then calls refreshPayInfo. A failure only shows the
	 * server message, and the split stays unset until another load.
	 */
	private void loadWallet(){
		WalletSummaryRequest walletSummaryRequest = new WalletSummaryRequest(MoKaApplication.getInstance().getLoginUser().getId());
		new MokaHttpResponseHandler(walletSummaryRequest, new BasicResponse.APIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				if (!isFinishing()) {
					if (response.status == 0) {
						WalletSummaryRequest.WalletSummaryResponse walletSummaryResponse = (WalletSummaryRequest.WalletSummaryResponse)response;
						if (wallet == null || !wallet.toString().equals(walletSummaryResponse.wallet.toString())) {
							wallet = walletSummaryResponse.wallet;
						}
						refreshPayInfo();
					} else {
						Toast.makeText(GoldPayConfirmActivity.this, response.msg,Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		MokaRestClient.execute(walletSummaryRequest);
	}
	
	/**
	 * The extra keys must match those read in onCreate and initViews; GoldRechangeActivity calls
	 * this with the item chosen in its grid.
	 */
	public static Intent newIntent(Context context, RechangeItem rechangeItem, String title) {
		Intent intent = new Intent(context, GoldPayConfirmActivity.class);
		intent.putExtra("gold_recharge", rechangeItem);
		intent.putExtra("title", title);
		return intent;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(payResultReceiver!=null){
			unregisterReceiver(payResultReceiver);
		}
		payResultReceiver=null;
		wxPay = null;
	}
	
	/**
	 * Builds a new dialog holding a CompleteAccounView when none exists or the last one is hidden.
	 * It is sized 50 px smaller than the screen in each direction, with a 0.7 dim behind it. This
	 * activity becomes the click listener for the cancel, confirm and code buttons, and
	 * editWatcher watches the inputs. The dialog is not shown here.
	 */
	private void showPayDialog(){
		if(payDialog == null || !payDialog.isShowing()){
			payDialog= new Dialog(this,R.style.FullScreenDialog);
			payDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Back dismisses the dialog; returning false also leaves the key to the
					// default handling.
					if(keyCode==KeyEvent.KEYCODE_BACK){
						dismissPayDialog();
					}
					return false;
				}
			});
			DisplayMetrics dm = getResources().getDisplayMetrics();
			Window window = payDialog.getWindow();
			WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
			windowLayoutParams.width=dm.widthPixels-50;
			windowLayoutParams.height=dm.heightPixels-50;
			windowLayoutParams.dimAmount=0.7f;
			window.setAttributes(windowLayoutParams);
			window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			accountView = new CompleteAccounView(this);
			payDialog.setContentView(accountView, new ViewGroup.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT));
			accountView.setBtnCancelClicklListener(this);
			accountView.setBtnEnsureClicklListener(this);
			accountView.setBtnGetCodeClickListener(this);
			accountView.setEditWatcher(editWatcher);

		}
	}
	
	/**
	 * Any change in the dialog's fields clears both request guards, so the buttons work again
	 * after a refused or finished attempt.
	 */
	TextWatcher editWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			confirmRequesting = false ; authCodeRequesting = false;
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
		
		@Override
		public void afterTextChanged(Editable s) {}
	};
	
	private void dismissPayDialog(){
		if(payDialog != null && payDialog.isShowing())payDialog.dismiss();
	}
	
	/**
	 * 发送验证码
	 * @param mobile
	 */
	private void sendAuthCode(String mobile,String type) {
		// Requests a verification code of the given type. The guard is cleared on every response,
		// and on success an AuthCodeTimer is started on the account view.
		MobileCodeRequest moboMobileCodeRequest =new MobileCodeRequest(mobile, type);
		new MokaHttpResponseHandler(moboMobileCodeRequest,new BasicResponse.APIFinishCallback() {						
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				authCodeRequesting = false;
				if(response.status==0){
					accountView.startAuthCodeTimer(new AuthCodeTimer(GoldPayConfirmActivity.this));
					Toast.makeText(GoldPayConfirmActivity.this, R.string.toast_success_msg_fetch_authcode, Toast.LENGTH_SHORT).show();
				}else if(response.status==MokaRestClient.STATUS_NETWORK_FAILED){
					Toast.makeText(GoldPayConfirmActivity.this, "网络连接失败！", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(GoldPayConfirmActivity.this, response.msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
		 MokaRestClient.execute(moboMobileCodeRequest);
	}
	
	/**
	 * Sends a BindMobileRequest with the three values; on status 0 it broadcasts the USER_LOGIN
	 * action through the application context. The dialog stays open in every case, and
	 * confirmRequesting is cleared after any response.
	 */
	private void loginWithCode(String mobile, String password, String authCode) {
		BindMobileRequest bindMobileRequest = new BindMobileRequest(mobile, password, authCode);
		new MokaHttpResponseHandler(bindMobileRequest,new BasicResponse.APIFinishCallback() {
					@Override
					public void OnRemoteApiFinish(BasicResponse response) {
						switch (response.status) {
						case 0:
							Intent intent = new Intent("com.melnetro.app.modelcard.USER_LOGIN");
							getApplicationContext().sendBroadcast(intent);
							Toast.makeText(GoldPayConfirmActivity.this,response.msg, Toast.LENGTH_SHORT).show();
							break;
						case MokaRestClient.STATUS_NETWORK_FAILED:
							Toast.makeText(GoldPayConfirmActivity.this, "网络连接失败！",Toast.LENGTH_SHORT).show();
							break;
						default:
							Toast.makeText(GoldPayConfirmActivity.this,response.msg, Toast.LENGTH_SHORT).show();
							break;
						}
						confirmRequesting = false;
					}
				});
		MokaRestClient.execute(bindMobileRequest);
	}
	
	/**
	 * Reads the int in user_action_pay_code: 0 opens the success screen and finishes, -1 and -2
	 * log and show a failure toast, and any other value is ignored, including the -100 default
	 * used when the extra is missing.
	 */
	class PayResultReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Once the activity is finishing, a result that arrives later is dropped.
			if(isFinishing())return;
			if(context==null||intent==null){return;}
			if( "user_action_pay".equals(intent.getAction())){
					int status =intent .getIntExtra("user_action_pay_code", -100);
					switch (status) {
					case 0://支付成功
						startActivity(GoldRechargeSucActivity.newIntent(GoldPayConfirmActivity.this,"金币购买"));
						finish();
						break;
					case -1:
					case -2:
						Logger.log("失败的的是   "+status);
						Logger.log("失败的的是   "+intent);
						Toast.makeText(GoldPayConfirmActivity.this, "支付未成功", Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
					}
			}
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		pendingPay = false;
	}

}
