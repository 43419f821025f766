/*
 * Shows a user's wallet summary: coupon count, balance, gold coins, earnings and refunds, with
 * each row opening its own detail screen. The user comes from Intent extras, and getTargetId turns
 * it into the id for a WalletSummaryRequest. loadWallet runs in onCreate and again on every
 * onResume; its callback stores the returned Wallet and calls showWallet to fill the text views.
 * The click handler passes the current wallet and user on to the detail activities.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.model.entity.Wallet;
import com.melnetro.app.modelcard.request.WalletSummaryRequest;
import com.melnetro.app.modelcard.util.CommonUtils;
import com.melnetro.app.modelcard.util.StringUtils;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.BasicResponse.APIFinishCallback;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;

public class ProfileWalletActivity extends BaseActivity implements OnClickListener{
	
	private TextView titleView;
	private ImageButton backButton;
	private User user;
	private String uid;
	private boolean isId;
	private TextView couponsCountView,balanceCountView,goldCountView;
	private TextView earningGoldView,refundGoldView;
	/**
	 * Null until the first successful load; the balance, gold, earning and refund screens receive
	 * whatever value it holds when tapped.
	 */
	private Wallet wallet;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_wallet);
		uid = "";
		// newIntent always sets is_id false, so this path reads the User; the uid branch applies
		// only to Intents built elsewhere.
		isId = getIntent().getBooleanExtra("is_id",true);
		if(isId){
			uid = getIntent().getStringExtra("uid");
		}else{
			user = (User)getIntent().getSerializableExtra("user");
		}
		initViews();
		// initViews must run first, because showWallet, called from the callback, writes into the
		// views found there.
		loadWallet();
	}

	private void initViews(){
		titleView = (TextView) findViewById(R.id.tv_title_bar_title);
		titleView.setText(getIntent().getStringExtra("title"));		
		backButton = (ImageButton) findViewById(R.id.ib_title_bar_left);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		findViewById(R.id.ll_coupons_container).setOnClickListener(this);
		findViewById(R.id.ll_balance_container).setOnClickListener(this);
		findViewById(R.id.ll_reward_container).setOnClickListener(this);
		findViewById(R.id.ll_gold_container).setOnClickListener(this);
		findViewById(R.id.ll_earning_container).setOnClickListener(this);
		findViewById(R.id.ll_refund_container).setOnClickListener(this);
		couponsCountView = (TextView) findViewById(R.id.tv_count_coupons);
		balanceCountView = (TextView) findViewById(R.id.tv_count_balance);
		goldCountView = (TextView) findViewById(R.id.tv_count_gold);
		earningGoldView = (TextView) findViewById(R.id.tv_earning_gold);
		refundGoldView = (TextView) findViewById(R.id.tv_refund_gold);
	}
	
	private void showWallet(){
		if(wallet!=null){
			// Concatenating with "" turns the card number into text, so setText receives a string
			// rather than a resource id.
			couponsCountView.setText(""+wallet.getCardNumber());
			balanceCountView.setText("¥"+CommonUtils.formatMoney(wallet.getUserMoney()));
			goldCountView.setText(wallet.getGoldCoin());
			// The earning and refund rows are updated only when a non-empty amount arrives;
			// otherwise they keep their layout text or the previous value.
			if(StringUtils.isNonEmpty(wallet.getIncomeMoney())){
				earningGoldView.setText("¥"+CommonUtils.formatMoney(wallet.getIncomeMoney()));
			}
			if(StringUtils.isNonEmpty(wallet.getRefundMoney())){
				refundGoldView.setText("¥"+CommonUtils.formatMoney(wallet.getRefundMoney()));
			}
			
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(R.id.ib_title_bar_left == id){
			finish();
		}else if(R.id.ll_coupons_container==id){
			startActivity(CardsActivity.newIntent(this,user, getResources().getString(R.string.my_coupons)));
		}else if(R.id.ll_balance_container==id){
			startActivity(AccountActivity.newIntent(this,wallet,user, getResources().getString(R.string.my_balance)));
		}else if(R.id.ll_reward_container==id){
			startActivity(MyGiftActivity.newIntent(this, getResources().getString(R.string.my_gift)));
		}else if(R.id.ll_gold_container==id){
			startActivity(GoldActivity.createIntent(this, wallet, user, getResources().getString(R.string.my_gold)));
		}else if(R.id.ll_earning_container==id){
			startActivity(EarningActivity.createIntent(this, wallet));
		}else if(R.id.ll_refund_container==id){
			startActivity(RefundActivity.getStartIntent(this, wallet));
		}
	}

	
	/**
	 * @Title: newIntent
	 * @Description: 根据传入的数据创建一个Intent
	 * @param context 当前上下文
	 * @param user 用户
	 * @param title 现实的标题
	 * @return intent Intent
	 */
	public static Intent newIntent(Context context,User user,String title){
		Intent intent = new Intent(context, ProfileWalletActivity.class);
		intent.putExtra("user", user);
		intent.putExtra("is_id", false);
		intent.putExtra("title", title);
		return intent;
	}
	
	private void loadWallet(){
		WalletSummaryRequest request = new WalletSummaryRequest(getTargetId());
		new MokaHttpResponseHandler(request, new APIFinishCallback() {
			
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				if(!isFinishing()){
					// Only status 0 counts as success here, unlike the blacklist calls in the
					// profile screen, which also accept 200.
					if(response.status==0){
						WalletSummaryRequest.WalletSummaryResponse resp = (WalletSummaryRequest.WalletSummaryResponse) response;
						// The wallet is replaced only when its toString form differs from the
						// stored one; the views are redrawn either way.
						if(wallet!=null&&wallet.toString().equals(resp.wallet.toString())){
							//do nothing
						}else{
							wallet = resp.wallet;
						}
						showWallet();
					}else{
						Toast.makeText(ProfileWalletActivity.this, response.msg, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		MokaRestClient.execute(request);
	}

	private String getTargetId() {
		return isId ? uid == null ? "" : uid : user == null ? "": user.getId();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads each time the screen returns to the foreground, so amounts changed in the detail
		// screens appear on return.
		loadWallet();
	}
	
}
