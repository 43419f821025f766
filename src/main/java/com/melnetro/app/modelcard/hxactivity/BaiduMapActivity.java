/*
 * Runs in one of two modes, chosen by whether the intent has a "latitude" extra. Display mode
 * shows the given address and coordinates and returns early, before any button or location client
 * exists. Pick mode starts a Baidu LocationClient, shows each fix it reports and enables the send
 * button after the first one.
 */
package com.melnetro.app.modelcard.hxactivity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.melnetro.app.modelcard.activity.BaseActivity;

/**
 * A location of the chat: with extras "latitude", "longitude" and "address" it shows that place;
 * without, it finds the current location and "发送" answers RESULT_OK with it in the same extras.
 */
public class BaiduMapActivity extends BaseActivity implements BDLocationListener {
	private TextView placeText;
	private Button sendButton;
	private LocationClient locationClient;
	private BDLocation location;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		placeText = new TextView(this);
		layout.addView(placeText);
		setContentView(layout);
		// Returning here leaves sendButton and locationClient null, which onDestroy checks for.
		if (getIntent().hasExtra("latitude")) {
			placeText.setText(getIntent().getStringExtra("address") + "\n" + getIntent().getDoubleExtra("latitude", 0) + ","
					+ getIntent().getDoubleExtra("longitude", 0));
			return;
		}
		sendButton = new Button(this);
		sendButton.setText("发送");
		// Disabled until the first fix arrives, so the click handler never reads a null location.
		sendButton.setEnabled(false);
		sendButton.setOnClickListener(v -> {
			// The "address" sent back is the text on screen, which in pick mode is the coordinate
			// pair of the latest fix, such as "39.9,116.4".
			setResult(RESULT_OK, new Intent().putExtra("latitude", location.getLatitude()).putExtra("longitude", location.getLongitude())
					.putExtra("address", placeText.getText().toString()));
			finish();
		});
		layout.addView(sendButton);
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(this);
		locationClient.start();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Each new fix replaces the previous one, so send returns the latest.
		this.location = location;
		placeText.setText(location.getLatitude() + "," + location.getLongitude());
		sendButton.setEnabled(true);
	}

	@Override
	protected void onDestroy() {
		// Null in display mode, where no client was started.
		if (locationClient != null)
			locationClient.stop();
		super.onDestroy();
	}
}
