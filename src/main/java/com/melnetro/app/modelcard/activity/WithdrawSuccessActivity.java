/*
 * Shows the outcome of a finished withdrawal. onCreate reads the name and amount extras written by
 * createIntent, initViews puts them in the layout with the amount formatted after a ¥ sign, and
 * the OK button closes the screen.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.util.CommonUtils;

public class WithdrawSuccessActivity extends BaseActivity implements
		View.OnClickListener {
	/** 姓名和金额 */
	private TextView nameText, moneyText;
	/** 用户名,金额 */
	private String userName, money;
	/** 完成按钮 */
	private Button okButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_successs);

		// The keys "name" and "money" must match those written in createIntent; the amount stays a
		// string until display.
		userName = getIntent().getStringExtra("name");
		money = getIntent().getStringExtra("money");

		initViews();
	}

	/**
	 * @Title: initViews
	 * @Description: 初始化view
	 * @return void
	 */
	private void initViews() {
		nameText = (TextView) findViewById(R.id.tv_name);
		moneyText = (TextView) findViewById(R.id.tv_money);
		okButton = (Button) findViewById(R.id.btn_ok);
		okButton.setOnClickListener(this);
		nameText.setText(userName);
		// The amount is formatted only here, from the raw text the withdrawal screen passed.
		moneyText.setText("¥" + CommonUtils.formatMoney(money));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * @Title: createIntent
	 * @Description: 创建intent
	 * @param mContext
	 * @param userName
	 * @param money
	 * @return Intent
	 */
	public static Intent createIntent(Context mContext, String userName,
			String money) {
		Intent intent = new Intent(mContext, WithdrawSuccessActivity.class);
		intent.putExtra("name", userName);
		intent.putExtra("money", money);
		return intent;
	}
}
