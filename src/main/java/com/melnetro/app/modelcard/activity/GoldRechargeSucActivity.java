/*
 * Shows the screen opened after a gold purchase succeeds, with a title passed through newIntent;
 * the OK button and the back arrow both just close it.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;

public class GoldRechargeSucActivity extends BaseActivity implements View.OnClickListener{
	private  TextView titleView;
	private  ImageButton backButton;
	private Button okButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gold_recharge_suc);
		initViews();
	}
	
	private void initViews(){
		titleView = (TextView) findViewById(R.id.tv_title_bar_title);
		titleView.setText(getIntent().getStringExtra("title"));
		backButton = (ImageButton) findViewById(R.id.ib_title_bar_left);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		
		okButton = (Button) findViewById(R.id.btn_ok);
		okButton.setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// OK and back share one branch, and neither returns a result to the caller.
		case R.id.btn_ok:
		case R.id.ib_title_bar_left:
			finish();
			break;
			
		default:
			break;
		}
		
	}
	
	/**
	 * initViews reads the title extra; GoldPayConfirmActivity opens this screen from both of its
	 * success paths.
	 */
	public static Intent newIntent(Context context, String titleExtra) {
		Intent intent = new Intent(context, GoldRechargeSucActivity.class);
		intent.putExtra("title", titleExtra);
		return intent;
	}
}
