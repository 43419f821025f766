/*
 * Lets the user pay for a membership term. onCreate reads the UcenterBuy extra and registers for
 * pay results, loadWallet fetches the balance, and refreshPayInfo splits the price between the
 * balance and WeChat. The pay button sends a BuyRequest with that split. If nothing is left over,
 * the purchase completes at once; otherwise the answer's WxPay data opens WeChat, whose outcome
 * comes back as a "user_action_pay" broadcast. onPaid ends both paths by reloading the open
 * MokaBrowser and closing.
 */
package com.melnetro.app.modelcard.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.entity.UcenterBuy;
import com.melnetro.app.modelcard.model.entity.Wallet;
import com.melnetro.app.modelcard.model.entity.WxPay;
import com.melnetro.app.modelcard.request.BuyRequest;
import com.melnetro.app.modelcard.request.WalletSummaryRequest;
import com.melnetro.app.modelcard.util.CommonUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.uicomp.activity.browser.MokaBrowser;

import net.sourceforge.simcpux.MD5;

/**
 * 会员购买支付: the VIP purchase the user centre page asks for (MokaJs.openApp). The price is paid
 * from the wallet balance, or what the balance lacks through WeChat (/ucenter/buy).
 */
public class UCenterPayConfirmActivity extends BaseActivity implements View.OnClickListener {

	private UcenterBuy ucenterBuy;
	private Wallet wallet;
	/**
	 * amount is the full price. balanceUsed and remainingPay are its split, recomputed by
	 * refreshPayInfo and sent as they stand by submitOrder.
	 */
	private float amount, balanceUsed, remainingPay;
	/**
	 * True once the WeChat row was tapped; no balance is used then.
	 */
	private boolean weixinSelected;
	private ImageView weixinIcon, balanceIcon;
	private TextView amountView, balanceCountView, otherPayView;
	private final BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing code reads as -100, so only an explicit 0 counts as paid.
			if (intent.getIntExtra("user_action_pay_code", -100) == 0) {
				onPaid();
			} else {
				Toast.makeText(UCenterPayConfirmActivity.this, "支付未成功", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_confirm_payment);
		ucenterBuy = (UcenterBuy) getIntent().getSerializableExtra("ucenter_buy");
		// The price arrives as a string; a value that is not a number throws here.
		amount = Float.parseFloat(ucenterBuy.getMoney());
		// Only this app's own pay result is taken (not exported from TIRAMISU).
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(payResultReceiver, new IntentFilter("user_action_pay"), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(payResultReceiver, new IntentFilter("user_action_pay"));
		}
		((TextView) findViewById(R.id.tv_title_bar_title)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.ib_title_bar_left).setVisibility(View.VISIBLE);
		findViewById(R.id.ib_title_bar_left).setOnClickListener(this);
		((TextView) findViewById(R.id.user_covenant_info)).setText("会员购买");
		((TextView) findViewById(R.id.user_reward_info)).setText("会员" + ucenterBuy.getDeadline());
		findViewById(R.id.user_reward_info2).setVisibility(View.GONE);
		amountView = (TextView) findViewById(R.id.user_reward_amount);
		balanceCountView = (TextView) findViewById(R.id.tv_count_balance);
		otherPayView = (TextView) findViewById(R.id.tv_other_pay);
		weixinIcon = (ImageView) findViewById(R.id.tv_weixin);
		balanceIcon = (ImageView) findViewById(R.id.tv_balance);
		findViewById(R.id.ll_balance_container).setOnClickListener(this);
		findViewById(R.id.ll_weixin_container).setOnClickListener(this);
		findViewById(R.id.reward_amount_pay).setOnClickListener(this);
		loadWallet();
	}

	private void loadWallet() {
		WalletSummaryRequest request = new WalletSummaryRequest(MoKaApplication.getInstance().getLoginUser().getId());
		new MokaHttpResponseHandler(request, response -> {
			// An answer that comes after the screen began closing is dropped.
			if (isFinishing()) {
				return;
			}
			if (response.status == 0) {
				wallet = ((WalletSummaryRequest.WalletSummaryResponse) response).wallet;
				refreshPayInfo();
			} else {
				Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
			}
		});
		MokaRestClient.execute(request);
	}

	private void refreshPayInfo() {
		// E.g. a price of 30 and a balance of 12 give balanceUsed 12 and remainingPay 18. With
		// WeChat chosen the balance counts as 0, so remainingPay is the full 30.
		float balance = weixinSelected ? 0 : wallet.getUserMoney();
		balanceUsed = Math.min(balance, amount);
		remainingPay = amount - balanceUsed;
		// Each icon's enabled state marks whether that means carries part of the price.
		weixinIcon.setEnabled(remainingPay > 0);
		balanceIcon.setEnabled(balanceUsed > 0);
		amountView.setText("需支付：¥" + CommonUtils.formatMoney(amount) + "元");
		balanceCountView.setText("￥" + CommonUtils.formatMoney(balanceUsed) + "元");
		otherPayView.setText("还需支付：￥" + CommonUtils.formatMoney(remainingPay) + "元");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_title_bar_left:
				finish();
				break;
			case R.id.ll_balance_container:
			case R.id.ll_weixin_container:
				weixinSelected = v.getId() == R.id.ll_weixin_container;
				// Before the wallet is known there is nothing to split; the choice is kept for the
				// next refresh.
				if (wallet != null) {
					refreshPayInfo();
				}
				break;
			case R.id.reward_amount_pay:
				if (wallet == null) {
					// Without a wallet the split is unknown, so the tap fetches the wallet instead
					// of ordering.
					loadWallet();
				} else {
					submitOrder();
				}
				break;
			default:
				break;
		}
	}

	private void submitOrder() {
		showLoading();
		// The second argument is a JSON object built by hand: "1" carries balanceUsed, "2"
		// remainingPay and "3" always 0.0. Floats print with a decimal point, e.g.
		// {"1":"12.0","2":"18.0","3":"0.0"}.
		BuyRequest request = new BuyRequest(ucenterBuy.getDeadline(),
				"{\"1\":\"" + balanceUsed + "\",\"2\":\"" + remainingPay + "\",\"3\":\"" + 0.0 + "\"}");
		new MokaHttpResponseHandler(request, response -> {
			// Hidden first so the dialog closes even when the screen is finishing.
			hideLoading();
			if (isFinishing()) {
				return;
			}
			if (response.status != 0) {
				Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
			} else if (remainingPay > 0) {
				startWxPay(((BuyRequest.BuyResponse) response).wxPay);
			} else {
				onPaid();
			}
		});
		MokaRestClient.execute(request);
	}

	private void startWxPay(WxPay wxPay) {
		IWXAPI wxApi = WXAPIFactory.createWXAPI(this, wxPay.getAppid());
		wxApi.registerApp(wxPay.getAppid());
		// Without WeChat installed the order stays unpaid and the screen stays open.
		if (!wxApi.isWXAppInstalled()) {
			Toast.makeText(this, "请安装微信", Toast.LENGTH_SHORT).show();
			return;
		}
		PayReq payReq = new PayReq();
		payReq.appId = wxPay.getAppid();
		payReq.partnerId = wxPay.getMch_id();
		payReq.prepayId = wxPay.getPrepay_id();
		payReq.packageValue = wxPay.getPackageSin();
		payReq.nonceStr = wxPay.getNonce_str();
		payReq.timeStamp = wxPay.getTimestamp();
		// The sign is the upper-case MD5 of the six fields in alphabetical key order, joined by &,
		// with the key appended last.
		String signText = "appid=" + payReq.appId + "&noncestr=" + payReq.nonceStr + "&package=" + payReq.packageValue
				+ "&partnerid=" + payReq.partnerId + "&prepayid=" + payReq.prepayId + "&timestamp=" + payReq.timeStamp
				+ "&key=YOUR_WX_PAY_API_KEY";
		payReq.sign = MD5.getMessageDigest(signText.getBytes()).toUpperCase();
		wxApi.sendReq(payReq);
	}

	/** The purchase went through: the user centre page shows the new membership after a reload. */
	private void onPaid() {
		Toast.makeText(this, "会员购买成功", Toast.LENGTH_SHORT).show();
		if (MokaBrowser.currentInstance != null) {
			MokaBrowser.currentInstance.reload();
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate.
		unregisterReceiver(payResultReceiver);
		super.onDestroy();
	}

	public static Intent newIntent(Context context, UcenterBuy ucenterBuy, String title) {
		Intent intent = new Intent(context, UCenterPayConfirmActivity.class);
		intent.putExtra("ucenter_buy", ucenterBuy);
		intent.putExtra("title", title);
		return intent;
	}
}
