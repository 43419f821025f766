/*
 * Shows a wallet balance and description, with buttons for balance details, withdrawal and
 * recharge. The first wallet comes from the intent. Each onResume requests a fresh wallet summary
 * through MokaRestClient, and onWalletResponse swaps in the new wallet and redraws. The account is
 * named either by a "uid" extra or by a serialized User, chosen by the "is_id" extra.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.model.entity.Wallet;
import com.melnetro.app.modelcard.request.WalletSummaryRequest;
import com.melnetro.app.modelcard.util.CommonUtils;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;

public class AccountActivity extends BaseActivity implements View.OnClickListener {

	private Wallet wallet;
	private Button withdrawButton;
	private ImageButton backButton;
	private Button rechargeButton;
	private Button rightButton;
	private TextView titleView;
	private TextView  moneyView;
	private TextView  descView;
	/**
	 * Picks the identity source: true reads the "uid" extra, false reads the "user" extra;
	 * resolveUid follows the same choice.
	 */
	private boolean isId;
	private String uid;
	private User user;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_account);
		uid="";
		// Defaults to true when the extra is missing, but newIntent always sets it to false.
		isId=getIntent().getBooleanExtra("is_id", true);
		if(isId){
			uid=getIntent().getStringExtra("uid");
		}else{
			user=(User)getIntent().getSerializableExtra("user");
		}
		// May be null when the extra is absent; updateWalletView then disables both action
		// buttons.
		wallet=(Wallet)getIntent().getSerializableExtra("wallet");
		initViews();

	}


	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title_bar_title);
		titleView.setText(getIntent().getStringExtra("title"));
		backButton = (ImageButton) findViewById(R.id.ib_title_bar_left);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);

		rightButton=(Button) findViewById(R.id.btn_title_bar_right_btn);
		rightButton.setText(getString(R.string.my_balance_detail));
		rightButton.setOnClickListener(this);
		rightButton.setTextColor(getResources().getColor(R.color.red_dark));
		rightButton.setVisibility(View.VISIBLE);

		moneyView=(TextView) findViewById(R.id.tv_user_money);
		descView=(TextView) findViewById(R.id.tv_description);

		withdrawButton=(Button) findViewById(R.id.tv_withdrawals);
		withdrawButton.setOnClickListener(this);

		rechargeButton=(Button) findViewById(R.id.bt_recharge);
		rechargeButton.setOnClickListener(this);

	}


	/**
	 * With a null wallet, the money and description text stay as they were; only the buttons
	 * change.
	 */
	private void updateWalletView(){
		if(wallet==null){
			withdrawButton.setClickable(false);
			rechargeButton.setClickable(false);
		}else{
			rechargeButton.setClickable(true);
			withdrawButton.setClickable(true);
			// The formatted amount gets a "¥" prefix and a "元" suffix.
			moneyView.setText("¥"+CommonUtils.formatMoney(wallet.getUserMoney())+"元");
			descView.setText(wallet.getDescription());
		}
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(R.id.ib_title_bar_left == id){
			finish();
		}else if(R.id.btn_title_bar_right_btn==id){
			// Opens the balance log list with account type "1", passing the User held here; that
			// field stays null when the activity was started with a uid.
			startActivity(AccountLogsActivity.newIntent(AccountActivity.this, user,getResources().getString(R.string.my_balance_detail), "1"));
		}
		else if(R.id.tv_withdrawals== id){
			// Passes the current balance and "0" to the withdrawal screen; this button only
			// accepts clicks while the wallet is non-null.
			startActivity(WithdrawDepositActivity.createIntent(this,wallet.getUserMoney(),"0"));
		}
		else if(R.id.bt_recharge== id){
			startActivity(RechargeActivity.getStartIntent(this,getResources().getString(R.string.my_recharge)));
		}
	}



	/**
	 * Always uses the User path, so no "uid" extra is set.
	 */
	public static Intent newIntent(Context packageContext,Wallet wallet,User user,String title){
		Intent intent=new Intent(packageContext, AccountActivity.class);
		intent.putExtra("user", user);
		intent.putExtra("is_id",false);
		intent.putExtra("title",title);
		intent.putExtra("wallet",wallet);
		return intent;
	}




	private void loadWallet() {
		// The request is built for resolveUid(), and the response handler is built with it before
		// execute runs.
		WalletSummaryRequest request = new WalletSummaryRequest(resolveUid());
		new MokaHttpResponseHandler(request, AccountResponseCallback.create(this));
		MokaRestClient.execute(request);
	}
	/**
	 * Returns early once the activity is finishing, so a late reply does not touch views that are
	 * going away.
	 */
	final void onWalletResponse(BasicResponse resp) {
		if(isFinishing()){
			return;
		}
		// Status 0 is the only case where the response is cast to WalletSummaryResponse.
		if (resp.status == 0) {
			final WalletSummaryRequest.WalletSummaryResponse summary = (WalletSummaryRequest.WalletSummaryResponse) resp;
			// The wallet is replaced only when its toString differs, but the view is redrawn
			// either way.
			if (wallet == null || !wallet.toString().equals(summary.wallet.toString())) {
				wallet = summary.wallet;
			}
			updateWalletView();
		} else {
			// Any other status shows the server's msg as a short toast and keeps the current
			// wallet.
			Toast.makeText(this, resp.msg, Toast.LENGTH_SHORT).show();
		}
	}

	private String resolveUid() {
		// Returns "" instead of null when the chosen uid or User is missing.
		return (isId)? (uid == null ? "" : uid) : ((user == null) ? "" : user.getId());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// updateWalletView right after draws the wallet held now, from the intent or an earlier
		// reply.
		loadWallet();
		updateWalletView();
	}
}
