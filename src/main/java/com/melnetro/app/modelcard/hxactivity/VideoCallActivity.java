package com.melnetro.app.modelcard.hxactivity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnetro.app.modelcard.activity.BaseActivity;

/**
 * The IM video call screen (extras "username", "isComingCall", "nick", "head_pic"). There is no
 * camera or video call service on this machine: it shows whom the call is for until hung up.
 */
public class VideoCallActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView nickText = new TextView(this);
		nickText.setText(getIntent().getStringExtra("nick"));
		layout.addView(nickText);
		Button hangupButton = new Button(this);
		hangupButton.setText("挂断");
		hangupButton.setOnClickListener(v -> finish());
		layout.addView(hangupButton);
		setContentView(layout);
	}
}
