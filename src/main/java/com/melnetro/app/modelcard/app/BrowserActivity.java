/*
 * Hosts a single MokaBrowser fragment with a title bar, and brokers the web page's pay requests.
 * createIntent packs the URL, scheme prefix, HTTP cookies, user agent and title into extras, and
 * getFragmentArgs copies the browser-related ones into the fragment's arguments. The fragment
 * reports page titles back through onSelected. Both the back key and the left button step back
 * through web history before closing. A pay call from page JavaScript arrives through the shared
 * MokaJs bridge, opens a confirmation dialog, sends an H5PayRequest, and finally calls the page's
 * named JavaScript callback with the outcome.
 */
package com.melnetro.app.modelcard.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import ch.boye.httpclientandroidlib.cookie.Cookie;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.BaseFragmentGroupActivity;
import com.melnetro.app.modelcard.model.entity.JsPayDoamin;
import com.melnetro.app.modelcard.request.H5PayRequest;
import com.melnetro.app.modelcard.util.CommonUtils;
import com.melnetro.app.modelcard.util.Logger;
import com.melnetro.app.modelcard.util.MokaJs;
import com.umeng.analytics.MobclickAgent;
import com.bravinix.library.basicsdk.net.http.AsyncHttpClient;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.uicomp.activity.browser.MokaBrowser;
import com.bravinix.library.uicomp.activity.browser.SelectionListener;

import java.util.List;

public class BrowserActivity extends BaseFragmentGroupActivity implements View.OnClickListener,
		SelectionListener {

	protected static String ALBUM_ID_KEY = "share_albumDetail_id";
	protected static String ALBUM_TYPE_KEY = "share_albumDetail_type";
	protected static String ALBUM_COVER_KEY = "share_albumDetail_cover";
	protected ImageButton leftButton;
	private TextView titleView;
	private ImageButton closeButton;
	/**
	 * Attached only in showDefaultFragment, so it needs a value before the default fragment is
	 * shown to take effect.
	 */
	protected MokaBrowser.PageFinishedListener browserCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stub_with_title_browser);
		leftButton = (ImageButton) findViewById(R.id.ib_title_bar_left);
		closeButton = (ImageButton) findViewById(R.id.ib_title_bar_left_close);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title_bar_title);
		// The bridge is a static shared object; registering here and clearing in onDestroy keeps
		// it from holding this activity after it is gone.
		if (MokaBrowser.javascriptBridge != null) {
			((MokaJs) MokaBrowser.javascriptBridge).setmGetUserListener(jsListener);
		}

	}


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		if (MokaBrowser.javascriptBridge != null) {
			((MokaJs) MokaBrowser.javascriptBridge).setmGetUserListener(null);
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass(int pos) {
		return MokaBrowser.class;
	}

	@Override
	protected Bundle getFragmentArgs(int pos) {
		Bundle bundle = new Bundle();
		Intent intent = getIntent();
		bundle.putString("browser_url", intent.getStringExtra("browser_url"));
		bundle.putString("override_scheme_prefix", intent.getStringExtra("override_scheme_prefix"));
		bundle.putBundle("cookie_bundle", intent.getBundleExtra("cookie_bundle"));
		bundle.putString("user_agent", intent.getStringExtra("user_agent"));
		bundle.putBoolean("is_show_browser_bottom_bar",
				intent.getBooleanExtra("is_show_browser_bottom_bar", true));
		return bundle;
	}

	@Override
	protected int getContainerId(int pos) {
		return R.id.fragment_stub;
	}


	@Override
	protected void showDefaultFragment() {
		// After showFragment(0), currentFragment is the MokaBrowser instance the following casts
		// rely on.
		showFragment(0);
		((MokaBrowser) currentFragment).setTitleListener(this);
		if (browserCallback != null) {
			((MokaBrowser) currentFragment).setPageFinishedListener(browserCallback);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_title_bar_left:
				// tryGoBack false means there is no earlier page, so the activity closes.
				// Otherwise the close button appears so the user can leave in one tap instead of
				// stepping back page by page.
				if (!((MokaBrowser) currentFragment).tryGoBack()){
					closeButton.setVisibility(View.GONE);
					finish();
				} else
					closeButton.setVisibility(View.VISIBLE);
				break;
			case R.id.ib_title_bar_left_close:
				finish();
				break;

			default:
				break;
		}
	}


	public static Intent createIntent(Context context, String url, String title,
									  String scheme) {
		Logger.log("url"+url);
		// With no network only a toast is shown; the intent is still built and returned.
		if (!CommonUtils.isNetWorkConnected(context)) {
			Toast.makeText(context, "请检查网络设置", Toast.LENGTH_SHORT).show();
		}
		if (TextUtils.isEmpty(scheme)) {
			// An empty or null scheme falls back to "schememokaapp".
			scheme = "schememokaapp";
		}
		Intent intent = new Intent(context, BrowserActivity.class);
		intent.putExtra("browser_url", url);
		intent.putExtra("override_scheme_prefix", scheme);
		List<Cookie> cookies = MokaRestClient.getCookies();
		// Cookies are added only when the REST client has some, so the fragment may get a null
		// cookie bundle.
		if (cookies != null && !cookies.isEmpty()) {
			intent.putExtra("cookie_bundle", MokaBrowser.cookiesToBundle(cookies));
		}
		// Uses only the first element of the array the user-agent helper returns.
		intent.putExtra("user_agent", AsyncHttpClient.createUserAgentString(context.getApplicationContext())[0]);
		if (!TextUtils.isEmpty(title)) {
			intent.putExtra("Browser_Title_Text", title);
		}
		return intent;
	}

	public static Intent createIntent(Context context, String url, String title, String scheme,
									  boolean showToolbar) {
		Logger.log(url);
		if (!CommonUtils.isNetWorkConnected(context)) {
			Toast.makeText(context, "请检查网络设置", Toast.LENGTH_SHORT).show();
		}
		// Delegates to the four-argument version and then adds the bottom-bar flag it does not
		// set.
		Intent intent = createIntent(context, url, title, scheme);
		intent.putExtra("is_show_browser_bottom_bar", showToolbar);

		return intent;
	}


	public Fragment getFragment() {
		return currentFragment;
	}


    /*
	 * 标题改变
     */

	@Override
	public void onSelected(String title) {
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	@Override
	public void onBackPressed() {
		// The system back action, which closes the activity, runs only once the browser has no
		// history left.
		if (!((MokaBrowser) currentFragment).tryGoBack()) {
			super.onBackPressed();
		}
	}

    /*
	 * --------------------------------------------------------
	 * 以下是javascript交互的支持
     */

	AlertDialog dialog = null;

	/**
	 * Registered on the JavaScript bridge in onCreate; each pay request from the page comes in
	 * here.
	 */
	private MokaJs.PayCallback jsListener = jsPayDoamin -> showRewardDialog(jsPayDoamin);


	private void showRewardDialog(JsPayDoamin jsPayDoamin) {
		// runOnUiThread makes the dialog get built on the main thread, whichever thread invokes
		// the callback.
		runOnUiThread(() -> buildRewardDialog(jsPayDoamin));
	}

	private void buildRewardDialog(JsPayDoamin jsPayDoamin) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_chat_reward,
				null);
		dialogView.findViewById(R.id.tv_coin_reward).setOnClickListener(
				v -> onPayConfirmed(jsPayDoamin, v));
		((TextView) dialogView.findViewById(R.id.tv_title)).setText(jsPayDoamin.getTitle());
		((TextView) dialogView.findViewById(R.id.tv_description)).setText(jsPayDoamin.getDescription());
		((TextView) dialogView.findViewById(R.id.tv_coin_reward)).setText("支付"
				+ jsPayDoamin.getAmount() + "金币");
		dialogView.findViewById(R.id.dialog_cance).setOnClickListener(v -> onDialogCancel(v));
		// Kept in a field so the confirm and cancel handlers can dismiss it; a second request
		// replaces the reference.
		dialog = builder.setView(dialogView).create();
		dialog.show();
	}

	void onPayConfirmed(JsPayDoamin jsPayDoamin, View rewordDialog) {
		dialog.dismiss();
		pay(jsPayDoamin);
	}

	void onDialogCancel(View rewordDialog) {
		dialog.dismiss();
	}

	void pay(JsPayDoamin jsPayDoamin) {
		showLoading();
		// Builds a JSON object by hand: key "1" maps to the number 0, key "2" to the string "0",
		// and key "3" to the amount prefixed with a space, as a string.
		String payExtra = "{" + '"' + "1" + '"' + ":" + 0 + "," + '"' + "2" + '"' + ':' + '"' + 0
				+ '"' + "," + '"' + "3" + '"' + ":" + '"' + " " + jsPayDoamin.getAmount() + '"' + "}";
		H5PayRequest h5PayRequest = new H5PayRequest(jsPayDoamin.getWebPayTargetType(),
				jsPayDoamin.getWebPayTargetID(),	jsPayDoamin.getDescription(),	payExtra );
		// The handler receives the request and a lambda that passes the parsed response to
		// onPayResult; it is created before the request is executed.
		new MokaHttpResponseHandler<BasicResponse>(
				h5PayRequest, response -> onPayResult(jsPayDoamin, response));
		MokaRestClient.execute(h5PayRequest);
	}

	void onPayResult(JsPayDoamin jsPayDoamin, BasicResponse response) {
		hideLoading();
		// Status 0 counts as success. The page's callback gets "1" on success and "0" otherwise:
		// callback "onPaid" with data "abc" loads javascript:onPaid("1","abc"). The server message
		// is toasted only on failure.
		if (response.status == 0) {
			MokaBrowser.currentInstance
					.loadUrl("javascript:" + jsPayDoamin.getCallback() + "(\"1\",\""
							+ jsPayDoamin.getCallbackdata() + "\")");
		} else {
			Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
			MokaBrowser.currentInstance
					.loadUrl("javascript:" + jsPayDoamin.getCallback() + "(\"0\",\""
							+ jsPayDoamin.getCallbackdata() + "\")");
		}
	}
}
