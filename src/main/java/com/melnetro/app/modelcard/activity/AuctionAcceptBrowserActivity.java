/*
 * Extends the shared browser screen with an accept button that waits through a countdown. When the
 * launching intent asks for the button, a browser callback is installed. startCountdown then shows
 * the button, and the handler counts it down once a second. Only at zero does the button get its
 * click listener, which opens the auction publish screen and closes the browser.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import ch.boye.httpclientandroidlib.cookie.Cookie;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.BrowserActivity;
import com.melnetro.app.modelcard.util.CommonUtils;
import com.bravinix.library.basicsdk.net.http.AsyncHttpClient;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.uicomp.activity.browser.MokaBrowser;

import java.util.List;

public class AuctionAcceptBrowserActivity extends BrowserActivity {
	private Button acceptButton;
	/**
	 * Seconds left before the button can be used. startCountdown shows this starting value.
	 */
	private int countdown = 3;

	// Counts down once a second and enables the accept button when it reaches zero
	private Handler countdownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Starting from 3, the button shows (3), then (2) and (1) at one-second steps. At 0 it
			// turns red, loses the number and gets its listener. One more message then takes the
			// count to -1, which fails the check and ends the loop.
			if(msg.what == 1) {
				countdown--;
				if(countdown >= 0) {
					if(countdown == 0) {
						acceptButton.setBackgroundColor(getResources().getColor(R.color.red_dark));
						acceptButton.setText("同意");
						acceptButton.setOnClickListener(AuctionAcceptBrowserActivity.this);
					} else {
						acceptButton.setText("同意("+countdown+")");
					}
					countdownHandler.sendEmptyMessageDelayed(1, 1000);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		acceptButton = (Button) findViewById(R.id.btn_auction_accept);
		
		boolean isShowButton = getIntent().getBooleanExtra("is_show_browser_bottom_auction_btn", false);
		if (Boolean.valueOf(isShowButton)) {
            // The callback is set only when the auction-button extra is true. Otherwise this
            // behaves as a plain browser.
            browserCallback = AuctionAcceptBrowserCallback.create(this);
        }
	}
	
	/**
	 * Sends the first delayed message. Calling it again would start a second message chain that
	 * shares the same counter.
	 */
	final void startCountdown() {
		acceptButton.setText("同意("+countdown+")");
		acceptButton.setVisibility(View.VISIBLE);
		countdownHandler.sendEmptyMessageDelayed(1, 1000);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Handles the accept button after the parent class has processed the click.
		if(v.getId() == R.id.btn_auction_accept) {
			startActivity(AuctionPublishActivity.createIntent(this, "发布竞拍"));
			finish();
		}
	}

	public static Intent createIntentWithAuctionButton(Context context, String url, String title, String schemePrefix,
			boolean show_auction_btn) {
        // The toast only warns. The intent is still built and returned.
        if (!CommonUtils.isNetWorkConnected(context)) {
            Toast.makeText(context, "请检查网络设置", Toast.LENGTH_SHORT).show();
        }
        Intent intent = createIntent(context, url, title, schemePrefix);
		intent.putExtra("is_show_browser_bottom_auction_btn", show_auction_btn);
		// Hides the parent's bottom bar, so only the auction button can appear at the bottom.
		intent.putExtra("is_show_browser_bottom_bar", false);
		return intent;
	}
	
	public static Intent createIntent(Context context, String url, String title, String schemePrefix) {
		if (!CommonUtils.isNetWorkConnected(context)) {
            Toast.makeText(context, "请检查网络设置", Toast.LENGTH_SHORT).show();
        }
        // Uses schememokaapp when no prefix is given, including for an empty string.
        String overridePrefix = TextUtils.isEmpty(schemePrefix) ? "schememokaapp" : schemePrefix;
		Intent intent = new Intent(context, AuctionAcceptBrowserActivity.class);
		intent.putExtra("browser_url", url);
		intent.putExtra("override_scheme_prefix", overridePrefix);
		List<Cookie> cookies = MokaRestClient.getCookies();
		// Cookies from the REST client go into the intent only when there are some, so the page
		// loads with the same session.
		if (cookies != null && !cookies.isEmpty()) {
		    Bundle cookieBundle = MokaBrowser.cookiesToBundle(cookies);
		    intent.putExtra("cookie_bundle", cookieBundle);
		}
		intent.putExtra("user_agent",
		        AsyncHttpClient.createUserAgentString(context.getApplicationContext())[0]);
		if (!TextUtils.isEmpty(title)) {
            intent.putExtra("Browser_Title_Text", title);
        }
		return intent;
	}
}
