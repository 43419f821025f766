/*
 * Loads the logged-in user's profile, shows three pricing settings (a chat reward, a shoot minimum
 * price and a private-phone coin limit), lets the user edit them and sends them when the title-bar
 * confirm button is pressed. onCreate binds the views, then loadSettings fetches the profile
 * asynchronously and refreshViews fills the screen from the flag and count fields. Checking either
 * box opens one shared coin-entry dialog, and the type field tells its close, OK and cancel
 * handlers which setting they edit. The private-phone limit is picked from a stepped number picker
 * instead. Confirm fires three separate requests, and only success of the private-phone request
 * closes the screen.
 */
package com.melnetro.app.modelcard.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.request.CovenantRequest;
import com.melnetro.app.modelcard.request.PrivatePhoneApi;
import com.melnetro.app.modelcard.request.RewardSettingRequest;
import com.melnetro.app.modelcard.request.UserProfileRequest;
import com.melnetro.app.modelcard.subscription.ApiSubscriber;
import com.melnetro.app.modelcard.subscription.RequestFactory;
import com.melnetro.app.modelcard.subscription.SchedulerTransformer;
import com.melnetro.app.modelcard.util.Logger;
import com.melnetro.app.modelcard.util.StringUtils;
import com.melnetro.app.modelcard.widget.GoladNumberPicker;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 权限管理
 */
public class PowerManageActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private TextView tvOpenCount;
	private CheckBox checkChatLimit;
	private CheckBox checkShootLimit;
	private TextView tvShootCount;
	private User user;
	private Dialog dialog;
	private Button btnOk;
	private EditText edOtherCoin;
	/**
	 * Both flags hold "0" or "1" once loadSettings succeeds, and they are sent to the server as
	 * they stand.
	 */
	private String openFlag;
	private String shootFlag;
	/**
	 * Counts are kept as strings; unchecking a box resets its count to "0".
	 */
	private String openCount;
	private String shootLimit;
	/**
	 * Stays false until refreshViews has set the boxes, so the coin dialog cannot pop up while
	 * loaded values are being applied.
	 */
	private boolean isDialogOk;
	private DialogType type;
	private TextView tvShootTip;
	private TextView tvTip;
	private List<Integer> rewardList;
	/**
	 * Enables the dialog's OK button only while the text parses as a positive int. For example
	 * "12" enables it, while "", "0", "-3", "abc" or an int overflow such as "99999999999" disable
	 * it.
	 */
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence cs, int start, int before, int count) {

			boolean positive;
			try {
				// An empty string short-circuits before parsing; any non-digit text throws and is
				// caught below.
				positive = StringUtils.isNonEmpty(cs.toString()) && (Integer.parseInt(cs.toString())) > 0;
			} catch (NumberFormatException e) {
				positive = false;
			}
			if (positive) {

				btnOk.setClickable(true);
				btnOk.setBackgroundResource(R.drawable.btn_red_bg);
				btnOk.setTextColor(Color.WHITE);
			} else {
				btnOk.setClickable(false);
				btnOk.setBackgroundResource(R.drawable.btn_notenable_back);
				btnOk.setTextColor(Color.BLACK);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	private TextView tvPrivatePhoneLimit;
	/**
	 * Stays null until the private-phone dialog is first opened, and submitSettings passes it as
	 * it stands.
	 */
	private String selectedPrivatePhoneLimit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chatlilmit);
		// Views must be bound first, because the asynchronous load ends in refreshViews, which
		// writes to them.
		initViews();
		loadSettings();
	}

	private void initViews() {
		tvOpenCount = (TextView) findViewById(R.id.tv_coin_count);
		tvShootCount = (TextView) findViewById(R.id.tv_coin_shootlimit_count);
		tvTip = (TextView) findViewById(R.id.tv_tip);
		findViewById(R.id.rl_set).setOnClickListener(this);
		findViewById(R.id.rl_shoot_limit).setOnClickListener(this);
		findViewById(R.id.ib_title_bar_left).setOnClickListener(this);
		findViewById(R.id.btn_title_bar_right_btn).setOnClickListener(this);
		findViewById(R.id.btn_title_bar_right_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.tv_title_bar_title).setVisibility(View.VISIBLE);
		findViewById(R.id.rl_private_phone_limit).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_bar_title)).setText("权限管理");
		((Button) findViewById(R.id.btn_title_bar_right_btn)).setText("确定");
		checkChatLimit = (CheckBox) findViewById(R.id.check_chat_limit);
		checkShootLimit = (CheckBox) findViewById(R.id.check_shoot_limit);
		checkChatLimit.setOnCheckedChangeListener(this);
		checkShootLimit.setOnCheckedChangeListener(this);
		tvShootTip = (TextView) findViewById(R.id.tv_shoot_tip);
		tvPrivatePhoneLimit = (TextView) findViewById(R.id.tvPrivate_Phone_limit);
	}

	private void refreshViews() {

		// Description texts replace the layout's text only when non-empty.
		if (StringUtils.isNonEmpty(user.getMessageSettingDesc())) {
			tvTip.setText(user.getMessageSettingDesc());
		}

		if (StringUtils.isNonEmpty(user.getCovenantSettingDesc())) {
			tvShootTip.setText(user.getCovenantSettingDesc());
		}

		// setChecked fires onCheckedChanged, which writes the flag and count again and builds the
		// coin dialog without showing it, because isDialogOk is still false here.
		if (openFlag.equals("0")) {
			checkChatLimit.setChecked(false);
			tvOpenCount.setText("关闭");
		} else if (openFlag.equals("1")) {
			checkChatLimit.setChecked(true);
			tvOpenCount.setText(user.getMessage().getMessage_reward());
		}

		if (shootFlag.equals("0")) {
			checkShootLimit.setChecked(false);
			tvShootCount.setText("关闭");
		} else if (shootFlag.equals("1")) {
			checkShootLimit.setChecked(true);
			tvShootCount.setText(user.getCovenantEntity().getMin_price());
		}
		// From here on, checking a box opens the coin-entry dialog.
		isDialogOk = true;

		tvPrivatePhoneLimit.setText(user.getPrivate_phone_coin_limit());

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.rl_set) {
			// Toggling the box routes the row tap through onCheckedChanged, so it behaves like a
			// tap on the box itself.
			checkChatLimit.setChecked(checkChatLimit.isChecked() ? false : true);
		} else if (R.id.ib_title_bar_left == id) {
			finish();
		} else if (R.id.btn_title_bar_right_btn == id) {
			// The three requests run independently. Failures of the first two only show a toast,
			// and the screen closes only when the private-phone request succeeds.
			saveChatLimit(openFlag, openCount);
			saveShootLimit(shootFlag, shootLimit);
			submitSettings();
		} else if (R.id.rl_shoot_limit == id) {
			checkShootLimit.setChecked(checkShootLimit.isChecked() ? false : true);
		} else if (R.id.iv_dialog_close == id) {
			// Unchecking runs onCheckedChanged, which resets the flag and count to "0" and shows
			// "关闭".
			dialog.dismiss();
			if (type == DialogType.ChatLimit) {
				checkChatLimit.setChecked(false);
			} else if (type == DialogType.ShootLimit) {
				checkShootLimit.setChecked(false);
			}

		} else if (R.id.btn_other_coin_ok == id) {
			dialog.dismiss();

			if (type == DialogType.ChatLimit) {
				if (StringUtils.isNonEmpty(edOtherCoin.getText().toString())) {
					// Parsing and reformatting drop leading zeros, so "007" becomes "7". The flag
					// was already set to "1" when the box was checked.
					openCount = String.valueOf(Integer.parseInt(edOtherCoin.getText().toString().trim()));
					tvOpenCount.setText(openCount);
				}
			} else if (type == DialogType.ShootLimit) {
				if (StringUtils.isNonEmpty(edOtherCoin.getText().toString())) {
					// Same normalization as the chat branch, applied to the shoot minimum price.
					shootLimit = "" +
								 Integer.valueOf(edOtherCoin.getText().toString()
										 .trim());
					tvShootCount.setText(shootLimit);
				}
			}
		} else if (R.id.rl_private_phone_limit
				== v.getId()) {

			showPrivatePhoneDialog();
		}

	}

	private void submitSettings() {

		// A failure is ignored and leaves the screen open with its current values.
		subscriptions.add(RequestFactory.create(PrivatePhoneApi.class)
				.setPrivateCoin(selectedPrivatePhoneLimit)

				.compose(new SchedulerTransformer())
				.subscribe(new ApiSubscriber(){
					@Override
					public void onFailure(String msg) {

					}

					@Override
					public void onSuccess() {

						finish();
					}
				})
		);

	}

	private void showPrivatePhoneDialog() {

		// The user is null until loadSettings succeeds, so the dialog cannot open before then or
		// after a failed load.
		if (user == null) {
			return;
		}

		List<String> coinOptions = new ArrayList<>();

		// Options run from min to max in steps of 6, with the last clamped to max. For example,
		// min 10 and max 25 gives 10, 16, 22, 25. If min is not below max, only min is listed.
		// Non-numeric bounds make parseInt throw.
		int coinBottomLimit = Integer.parseInt(user.getPrivate_price_min());
		int coinUpLimit = Integer.parseInt(user.getPrivate_price_max());

		coinOptions.add(String.valueOf(coinBottomLimit));

		while(coinBottomLimit<coinUpLimit) {

			coinBottomLimit = Math.min(coinBottomLimit + 6, coinUpLimit);
			coinOptions.add(String.valueOf(coinBottomLimit));
		}

		String[] options = new String[coinOptions.size()];
		coinOptions.toArray(options);

		final Dialog dlg = new Dialog(this,
				R.style.TransparentDialogStyle);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_live_first3, null);

		final GoladNumberPicker np = (GoladNumberPicker) view.findViewById(R.id.numberpick);

		np.setDisplayedValues(options);
		// Picker indices 0..n-1 map one-to-one onto the option strings.
		np.setMaxValue(options.length-1);
		np.setMinValue(0);

		// If nothing matches, the picker keeps its default position.
		for (int i=0; i<options.length; i++) {

			// The current limit is preselected only when it equals an option string exactly.
			if ((selectedPrivatePhoneLimit != null ? selectedPrivatePhoneLimit
					: user.getPrivate_phone_coin_limit()).equals(options[i])) {

				np.setValue(i);
			}
		}

		// This single-element array lets the lambdas write the pick. It starts at the last
		// confirmed limit, or the stored one, so pressing OK without scrolling keeps that value
		// even when it is not in the list.
		final String[] selectedPrivatePhoneLimitHolder = new String[]{selectedPrivatePhoneLimit != null
				? selectedPrivatePhoneLimit : user.getPrivate_phone_coin_limit()};
		// Setting the field here means a dialog dismissed without OK still submits the last
		// confirmed limit.
		selectedPrivatePhoneLimit = selectedPrivatePhoneLimitHolder[0];
		// Each scroll copies the option string at the new index into the holder.
		np.setOnValueChangedListener((picker, oldVal, newVal) ->
				setPickerValue(selectedPrivatePhoneLimitHolder, options, picker, oldVal, newVal));
		hideSelectionDivider(np);
		// OK commits the holder; dismissing any other way keeps the field as set above.
		view.findViewById(R.id.tv_ok).setOnClickListener(clicked ->
				onPrivatePhoneConfirm(selectedPrivatePhoneLimitHolder, dlg, clicked));
		dlg.setContentView(view);

		Window wind = dlg.getWindow();
		wind.setGravity(Gravity.CENTER);
		WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams lp = wind.getAttributes(); // 获取对话框当前的参数值
		// The dialog is 85% of the screen width, so a 1080 px wide display gives 918 px.
		lp.width = (int) (d.getWidth() * 0.85); // 宽度

		wind.setAttributes(lp);

		dlg.setContentView(view);
		dlg.show();
	}

	/**
	 * newVal always falls within 0..options.length-1, because the picker's range was set to match
	 * the array.
	 */
	static void setPickerValue(String[] holder, String[] options, NumberPicker np, int oldVal, int newVal) {

		holder[0] = options[newVal];

	}

	/**
	 * Commits the pick to the field and its label only. The server receives it when the title-bar
	 * confirm runs submitSettings.
	 */
	final void onPrivatePhoneConfirm(String[] holder, Dialog dlg, View view) {

		selectedPrivatePhoneLimit = holder[0];
		dlg.dismiss();
		Logger.log("选择的是 " + selectedPrivatePhoneLimit);

		tvPrivatePhoneLimit.setText(selectedPrivatePhoneLimit);

	}

	// Makes the picker's selection divider transparent through reflection
	private void hideSelectionDivider(NumberPicker np) {
		// Scans NumberPicker's declared fields for the divider field by name and stops at the
		// first match. If no field matches, nothing changes, and reflection errors are printed
		// rather than rethrown.
		Field[] pickerFields = NumberPicker.class.getDeclaredFields();
		for (Field pf : pickerFields) {
			if (pf.getName().equals("mSelectionDivider")) {
				pf.setAccessible(true);
				try {
					ColorDrawable colorDrawable = new ColorDrawable(
							Color.parseColor("#00000000"));
					pf.set(np, colorDrawable);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				break;
			}
		}

	}

	private void loadSettings() {
		// The progress dialog stays up until the callback runs, whether the request succeeded or
		// not.
		showProgressDialog();

		UserProfileRequest request = new UserProfileRequest(
				MoKaApplication.getInstance().getLoginUser().getId());

		new MokaHttpResponseHandler(
				request, new BasicResponse.APIFinishCallback() {

					@Override
					public void OnRemoteApiFinish(BasicResponse response) {

						dismissProgressDialog();
						// Status 0 means success. Otherwise only the message is shown: user stays
						// null and isDialogOk stays false, so neither dialog can open.
						if (response.status == 0) {
							UserProfileRequest.UserProfileResponse userProfileResponse = (UserProfileRequest.UserProfileResponse) response;
							user = userProfileResponse.user;
							rewardList = userProfileResponse.user.getMessageRewardList();
							//打赏值
							openFlag = user.getMessage().getMessage_reward_is_on();
							if(openFlag != null && openFlag.equals("1")){
								openCount = userProfileResponse.user
										.getMessage().getMessage_reward();
							}else{
								openFlag = "0";
								openCount = "0";
							}
							shootFlag = user.getCovenantEntity()
									.getMin_price_limit_is_on();
							if(shootFlag != null && shootFlag.equals("1")){
								shootLimit = userProfileResponse.user
										.getCovenantEntity().getMin_price();
							}else{
								shootFlag = "0";
								shootLimit = "0";
							}
							
							refreshViews();
						} else {

							Toast.makeText(PowerManageActivity.this,
									response.msg, Toast.LENGTH_SHORT).show();
						}
					}
				});
		MokaRestClient.execute(request);
	}

	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {

		// Checking sets the flag and opens the coin dialog for this setting; the count changes
		// only when OK is pressed. Unchecking clears both values.
		if (view.getId() == R.id.check_chat_limit) {
			if (view.isChecked()) {

				openFlag = "1";
				type = DialogType.ChatLimit;
				showOtherCoinDialog();
			} else {
				openCount = "0";
				openFlag = "0";
				tvOpenCount.setText("关闭");
			}
		} else if (view.getId() == R.id.check_shoot_limit) {
			if (view.isChecked()) {

				shootFlag = "1";
				type = DialogType.ShootLimit;
				showOtherCoinDialog();
			} else {
				shootLimit = "0";
				shootFlag = "0";
				tvShootCount.setText("关闭");
			}
		}

	}

	/**
	 * Sends the chat reward flag and coin. A toast shows the server message only on a non-zero
	 * status while the activity is not finishing.
	 */
	private void saveChatLimit(String status, String coin) {
		RewardSettingRequest request = new RewardSettingRequest(status, coin);
		new MokaHttpResponseHandler(request,
				new BasicResponse.APIFinishCallback() {

					@Override
					public void OnRemoteApiFinish(BasicResponse response) {
						if (PowerManageActivity.this != null
								&& !PowerManageActivity.this.isFinishing()
								&& response.status != 0) {
							Toast.makeText(PowerManageActivity.this,
									response.msg, Toast.LENGTH_SHORT).show();
						}
					}
				});
		MokaRestClient.execute(request);
	}

	private void saveShootLimit(String status, String shootLimit) {
		// Sends the shoot flag and minimum price. A toast shows the server message on a non-zero
		// status.
		CovenantRequest request = new CovenantRequest(status, shootLimit);
		new MokaHttpResponseHandler(request,
				new BasicResponse.APIFinishCallback() {

					@Override
					public void OnRemoteApiFinish(BasicResponse response) {

						if (response.status != 0) {
							Toast.makeText(PowerManageActivity.this,
									response.msg, Toast.LENGTH_SHORT).show();
						}
					}
				});
		MokaRestClient.execute(request);
	}

	private TextView tvTipTitle;

	/**
	 * The dialog is built once and reused for both settings, and type decides its title.
	 * Cancelling it by back or outside touch unchecks the current box, just like the close icon.
	 */
	private void showOtherCoinDialog() {

		if (dialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(PowerManageActivity.this);
			View view = LayoutInflater.from(PowerManageActivity.this).inflate(
					R.layout.dialog_other_coin, null);
			btnOk = (Button) view.findViewById(R.id.btn_other_coin_ok);
			btnOk.setOnClickListener(this);
			edOtherCoin = (EditText) view.findViewById(R.id.ed_other_num);
			edOtherCoin.addTextChangedListener(watcher);
			view.findViewById(R.id.iv_dialog_close).setOnClickListener(this);
			tvTipTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
			builder.setView(view);
			dialog = builder.create();
			dialog.setOnCancelListener(d -> {
				if (type == DialogType.ChatLimit) {
					checkChatLimit.setChecked(false);
				} else if (type == DialogType.ShootLimit) {
					checkShootLimit.setChecked(false);
				}
			});
		}

		// Clears the previous entry so each opening starts empty.
		edOtherCoin.setText("");
		if (type == DialogType.ChatLimit) {
			tvTipTitle.setText("设置打赏金币");

			Window m_Window = dialog.getWindow();
			android.view.WindowManager.LayoutParams m_wl = m_Window
					.getAttributes();
			m_Window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 去掉黑色背景
			m_Window.setGravity(Gravity.CENTER); // 设置窗口的停靠位置

			m_Window.setAttributes(m_wl); // 设置大小属性已生效

		} else if (type == DialogType.ShootLimit) {
			tvTipTitle.setText("设置约拍金额");

			Window m_Window = dialog.getWindow();
			android.view.WindowManager.LayoutParams m_wl = m_Window
					.getAttributes();
			m_Window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 去掉黑色背景
			m_Window.setGravity(Gravity.CENTER); // 设置窗口的停靠位置
			m_Window.setAttributes(m_wl); // 设置大小属性已生效
		}

		// The dialog is not shown before refreshViews has run, nor again while it is already
		// showing.
		if (!dialog.isShowing() && isDialogOk) {

			dialog.show();
		}
	}

	/**
	 * Tells the shared coin dialog's handlers which checkbox and count they edit.
	 */
	private enum DialogType {
		ChatLimit, ShootLimit
	}

	/**
	 * Builds an explicit intent for starting this screen.
	 */
	public static Intent createIntent(Context context) {
		return new Intent(context, PowerManageActivity.class);
	}
}
