/*
 * Shows the income figures of a Wallet passed in the "earning" extra and lets the user drill into
 * income categories or withdraw. Each category container opens IncomeActivity with a title and a
 * category code. Withdraw opens InputMoneyWithDrawActivity for a result with request code 1. A
 * RESULT_OK result carrying "extra_money" is submitted as a CoinIncomeRequest. On success the
 * wallet summary for the logged-in user is fetched again and its figures are shown.
 */
package com.melnetro.app.modelcard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.entity.Wallet;
import com.melnetro.app.modelcard.request.CoinIncomeRequest;
import com.melnetro.app.modelcard.request.WalletSummaryRequest;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.BasicResponse.APIFinishCallback;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;

/**
 * 我的钱包页面
 * 
 */
public class EarningActivity extends BaseActivity  implements OnClickListener{

	private ImageButton backButton;
	private TextView titleView;
	private TextView incomeMoneyView;
	private TextView covenantIncomeView;
	private TextView agentIncomeView;
	private TextView crowdIncomeView;
	private Button withdrawButton;
	private LinearLayout covenantContainer;
	private LinearLayout agentContainer;
	private LinearLayout crowdfundingContainer;
	
	/**
	 * Read from the "earning" extra, and showIncome dereferences it right away, so the activity
	 * must be started with a non-null wallet. After a withdrawal it is replaced from the wallet
	 * summary response.
	 */
	private Wallet wallet;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fragment_earning);
		wallet = (Wallet) getIntent().getSerializableExtra("earning");
		initView();
		// Must come after initView, because showIncome writes into the views that initView looks
		// up.
		showIncome();
	}

	private void initView() {
		titleView = (TextView) this.findViewById(R.id.tv_title_bar_title);
		titleView.setText(getString(R.string.my_earning));
		backButton = (ImageButton) this.findViewById(R.id.ib_title_bar_left);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		incomeMoneyView = (TextView) this.findViewById(R.id.tv_income_money);
		
		covenantIncomeView = (TextView) this.findViewById(R.id.tv_covenant_income);
		agentIncomeView = (TextView) this.findViewById(R.id.tv_agent_income);
		crowdIncomeView = (TextView) this.findViewById(R.id.tv_crowd_income);
		
		withdrawButton = (Button) this.findViewById(R.id.tv_withdrawals);
		withdrawButton.setOnClickListener(this);
		
		covenantContainer = (LinearLayout) this.findViewById(R.id.ll_covenant_container);
		agentContainer = (LinearLayout) this.findViewById(R.id.ll_agent_container);
		crowdfundingContainer = (LinearLayout) this.findViewById(R.id.ll_crowdfunding_container);
		
		covenantContainer.setOnClickListener(this);
		agentContainer.setOnClickListener(this);
		crowdfundingContainer.setOnClickListener(this);
	}
	
	private void showIncome() {
		incomeMoneyView.setText(wallet.getIncomeMoney());
		covenantIncomeView.setText(wallet.getCovenantIncome());
		agentIncomeView.setText(wallet.getAgentIncome());
		crowdIncomeView.setText(wallet.getCrowdIncome());
	}
	

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if (R.id.ib_title_bar_left == vid) {
			this.finish();
		} else if (R.id.tv_withdrawals == vid) {
			// Request code 1 is the code onActivityResult checks. The wallet's current income
			// money is passed to the input screen.
			startActivityForResult(InputMoneyWithDrawActivity.createIntent(this,wallet.getIncomeMoney()), 1);
		} else if (R.id.ll_covenant_container == vid) {
			startActivity(IncomeActivity.createIntent(this, "约拍收入",
					"4"));
		} else if (R.id.ll_agent_container == vid) {
			startActivity(IncomeActivity.createIntent(this, "代理收入",
					"20"));
		} else if (R.id.ll_crowdfunding_container == vid) {
			startActivity(IncomeActivity.createIntent(this, "众筹收入",
					"21"));
		}
	}


	/**
	 * Sends the amount with an empty second argument. On status 0 it reloads the wallet from the
	 * server rather than adjusting the figures locally; otherwise it toasts the message.
	 */
	private void submitWithdrawal(String extraMoney) {
		CoinIncomeRequest request = new CoinIncomeRequest(extraMoney,
				"");

		new MokaHttpResponseHandler(request, new APIFinishCallback() {

			@Override
			public void OnRemoteApiFinish(BasicResponse result) {
				if (!EarningActivity.this.isFinishing()) {
					if (result.status == 0) {
						loadWallet();
					} else {
						Toast.makeText(EarningActivity.this, result.msg,
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		MokaRestClient.execute(request);
	}
	
	public static Intent createIntent(Context context,Wallet wallet){
		Intent in = new Intent(context,EarningActivity.class);
		in.putExtra("earning", wallet);
		return in;
	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 1 with RESULT_OK and non-null data leads to a withdrawal. A cancelled input
		// screen sends nothing.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				String extraMoney = data.getStringExtra("extra_money");
				submitWithdrawal(extraMoney);
			}
		}
	}

	private void loadWallet() {

		WalletSummaryRequest request = new WalletSummaryRequest(
				MoKaApplication.getInstance().getLoginUser().getId());
		// The method reference routes the wallet summary response to handleWalletResponse.
		new MokaHttpResponseHandler(request, this::handleWalletResponse);
		MokaRestClient.execute(request);
	}
	
	void handleWalletResponse(BasicResponse result){
		if (!EarningActivity.this.isFinishing()) {
			if (result.status == 0) {

				WalletSummaryRequest.WalletSummaryResponse response = ((WalletSummaryRequest.WalletSummaryResponse) result);
				// The wallet is replaced only when there is none yet or its toString differs from
				// the response's. showIncome runs in both cases.
				if (wallet == null || !wallet.toString().equals(response.wallet.toString())) {// 确保之前和最新的不一样
					wallet = response.wallet;
				}
				showIncome();
			} else {
				Toast.makeText(EarningActivity.this, result.msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

}
