/*
 * Asks for a withdrawal amount and returns it to the caller as an activity result. The caller
 * passes the allowed maximum as a string through createIntent. A text watcher enables the confirm
 * button only while the input parses to a positive number. onClick checks the amount against the
 * maximum and then returns it under "extra_money" with RESULT_OK, or returns RESULT_CANCELED when
 * the back button is pressed.
 */
package com.melnetro.app.modelcard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.util.StringUtils;

public class InputMoneyWithDrawActivity extends BaseActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activiy_inputmoneywithdrawa);
		maxMoney = getIntent().getStringExtra(
				"extra_maxmoney");
		initViews();
	}

	private String maxMoney;

	private void initViews() {
		findViewById(R.id.ib_title_bar_left).setOnClickListener(this);
		confirmButton = (Button) findViewById(R.id.btn_ok);
		confirmButton.setOnClickListener(this);
		moneyInput = (EditText) findViewById(R.id.ed_money);
		moneyInput.addTextChangedListener(moneyWatcher);
		// The maximum is shown as the input hint, and replaces the {%userMoney%} placeholder in
		// the tips hint when a language is loaded.
		moneyInput.setHint("最大金额" + maxMoney);
		tipsView = (TextView) findViewById(R.id.tv_tips);
		if (MoKaApplication.hasLang()) {
			tipsView.setHint(MoKaApplication.currentLang.getIncomeToMoney()
					.replace("{%userMoney%}", maxMoney));
		}
	}

	/**
	 * Fires on every edit. Empty or unparsable text such as "abc" or "." counts as not positive
	 * and disables the button.
	 */
	private TextWatcher moneyWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			boolean positive;
			try {
				positive = StringUtils.isNonEmpty(s.toString())
						&& Float.parseFloat(s.toString()) > 0;
			} catch (NumberFormatException e) {
				positive = false;
			}
			if (positive) {
				// Clickability and styling change together, so the button's look always matches
				// whether it can be pressed.
				confirmButton.setClickable(true);
				confirmButton.setBackgroundResource(R.drawable.btn_red_bg);
				confirmButton.setTextColor(Color.WHITE);
			} else {
				confirmButton.setClickable(false);
				confirmButton.setBackgroundResource(R.drawable.btn_notenable_back);
				confirmButton.setTextColor(Color.BLACK);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	private EditText moneyInput;

	private Button confirmButton;

	private TextView tipsView;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ib_title_bar_left) {
			setResult(Activity.RESULT_CANCELED);
			finish();
		} else if (v.getId() == R.id.btn_ok) {
			Intent intent = new Intent();
			// Empty input leaves the screen open without a result.
			if (StringUtils.isNonEmpty(moneyInput.getText().toString().trim())) {
				// Example: with maxMoney "100", an input of "150" shows a toast and the screen
				// stays open, while "50" returns "50" with RESULT_OK.
				if (Float.parseFloat(moneyInput.getText().toString().trim()) > Float
						.parseFloat(maxMoney)) {
					Toast.makeText(this, "输入金额超过最大金额", Toast.LENGTH_SHORT).show();
				} else {
					intent.putExtra("extra_money", moneyInput
							.getText().toString().trim());
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		}
	}

	public static Intent createIntent(Context context, String maxMoney) {
		Intent intent = new Intent(context, InputMoneyWithDrawActivity.class);
		intent.putExtra("extra_maxmoney", maxMoney);
		return intent;

	}
}
