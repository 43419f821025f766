/*
 * Shows the refund balance of a Wallet passed in the "refund" extra and offers two actions.
 * Withdraw opens WithdrawDepositActivity with that amount. Move-to-balance opens
 * InputMoneyWithDrawActivity for result; an OK reply carrying "extra_money" sends a
 * CoinIncomeRequest tagged "refund". On success the wallet summary for the logged-in user is
 * fetched again and the refund amount is shown anew. Request and response handlers are wired with
 * method references, and both skip work when the screen is finishing.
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
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.entity.Wallet;
import com.melnetro.app.modelcard.request.CoinIncomeRequest;
import com.melnetro.app.modelcard.request.WalletSummaryRequest;
import com.melnetro.app.modelcard.util.StringUtils;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;

public class RefundActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleView;
	private ImageButton backButton;

	private TextView refundMoneyView;
	private Button withdrawButton;
	private Button moveToMoneyButton;
	private Wallet wallet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_refund);
		// The Wallet is taken from the intent as a Serializable under EXTRA_KEY_REFUND, the key
		// getStartIntent writes.
		wallet = (Wallet) getIntent().getSerializableExtra(EXTRA_KEY_REFUND);
		initViews();
		showRefundMoney();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title_bar_title);
		titleView.setText(getString(R.string.my_refund));
		backButton = (ImageButton) findViewById(R.id.ib_title_bar_left);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);

		refundMoneyView = (TextView) findViewById(R.id.tv_refund_money);
		withdrawButton = (Button) findViewById(R.id.tv_withdrawals);
		moveToMoneyButton = (Button) findViewById(R.id.tv_movetomoney);
		withdrawButton.setOnClickListener(this);
		moveToMoneyButton.setOnClickListener(this);
	}

	private void showRefundMoney() {
		refundMoneyView.setText(wallet.getRefundMoney());
	}

	public static final String EXTRA_KEY_REFUND = "refund";

	public static Intent getStartIntent(Context context, Wallet wallet) {
		Intent i = new Intent(context, RefundActivity.class);
		i.putExtra(EXTRA_KEY_REFUND, wallet);
		return i;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		//标题栏返回
		if (R.id.ib_title_bar_left == id) {
			finish();
		}
		//提现
		else if (R.id.tv_withdrawals == id) {
			// Only a non-empty amount opens the withdrawal screen; for example, "12.50" is parsed
			// to 12.5f and passed with the type string "1".
			if (StringUtils.isNonEmpty(wallet.getRefundMoney())) {
				startActivity(WithdrawDepositActivity.createIntent(this,
						Float.parseFloat(wallet.getRefundMoney()), "1"));
			}
		}
		//转到余额
		else if (R.id.tv_movetomoney == id) {
			// Request code 1 is the one onActivityResult checks.
			startActivityForResult(
					InputMoneyWithDrawActivity.createIntent(this,
							wallet.getRefundMoney()), 1);
		}
	}

	private void requestWithdraw(String money) {
		CoinIncomeRequest request = new CoinIncomeRequest(money, "refund");
		new MokaHttpResponseHandler(request,
				this::onWithdrawResponse);
		MokaRestClient.execute(request);
	}

	final void onWithdrawResponse(BasicResponse response) {
		if (!isFinishing()) {
			switch (response.status) {
			case 0:
				loadWallet();
				break;
			default:
				Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and RESULT_OK must match, and data must be present; a cancelled or
		// data-less result sends nothing.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			String money = data.getStringExtra("extra_money");
			requestWithdraw(money);

		}
	}

	private void loadWallet() {
		WalletSummaryRequest request = new WalletSummaryRequest(MoKaApplication
				.getInstance().getLoginUser().getId());
		new MokaHttpResponseHandler(request,
				this::onWalletResponse);
		MokaRestClient.execute(request);

	}

	void onWalletResponse(BasicResponse response) {
		if (!isFinishing()) {
			switch (response.status) {
			case 0:
				WalletSummaryRequest.WalletSummaryResponse r = (WalletSummaryRequest.WalletSummaryResponse) response;
				// The wallet is replaced only when its toString differs from the new one.
				// showRefundMoney runs either way, so the text is always refreshed.
				if (wallet == null || !wallet.toString().equals(r.wallet.toString())) {
					wallet = r.wallet;
				}
				showRefundMoney();
				break;
			default:
				Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
}
