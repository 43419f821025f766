/*
 * A menu screen with three entries that each open EventPublishActivity with a type code and a
 * title, plus a feedback link and a back button.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;

public class EventPublishSelectActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView titleText;
	private ImageButton backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_publih_select);
		initViews();
	}

	private void initViews() {
		this.titleText = (TextView) findViewById(R.id.tv_title_bar_title);
		this.backButton = (ImageButton) findViewById(R.id.ib_title_bar_left);
		titleText.setText(R.string.event_publish);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);

		findViewById(R.id.ll_event_4).setOnClickListener(this);
		findViewById(R.id.ll_event_5).setOnClickListener(this);
		findViewById(R.id.ll_event_6).setOnClickListener(this);
		
		findViewById(R.id.tv_event_report).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// The codes must match what EventPublishActivity branches on: "4" and "5" explicitly, and
		// "6" for the poster-only drawing step and single-photo upload.
		switch (v.getId()) {
		case R.id.ib_title_bar_left:
			finish();
			break;
		case R.id.ll_event_4:
			startActivity(EventPublishActivity.createIntent(this, "4", "招募通告"));
			break;
		case R.id.ll_event_6:
	        startActivity(EventPublishActivity.createIntent(this, "6", "活动海报"));
	    
			break;
		case R.id.ll_event_5:
			startActivity(EventPublishActivity.createIntent(this, "5", "众筹活动"));
			break;
		case R.id.tv_event_report:
			startActivity(FeedbackActivity.newIntent(this));
			break;
		default:
			break;
		}
	}

	/**
	 * No extras are added, because this screen reads none.
	 */
	public static Intent createIntent(Context pkgContext) {
		return new Intent(pkgContext, EventPublishSelectActivity.class);
	}
}
