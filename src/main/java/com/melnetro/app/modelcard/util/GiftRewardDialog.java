/*
 * Shows a dialog for choosing a virtual gift and paying for it in gold coins as a reward to an
 * object given by type and id. Creating the single instance shows a progress dialog and starts a
 * chain: the gift list loads first, then the logged-in user's info, and only then is the dialog
 * built and shown with the gold balance and a grid of gifts. Selecting a gift stores it; the
 * confirm button checks the balance, sends a reward request and tells the listener on success. The
 * static instance is cleared when the dialog is dismissed or either load fails, so the next call
 * starts again.
 */
package com.melnetro.app.modelcard.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.GoldRechangeActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.subscription.RequestFactory;
import com.melnetro.app.modelcard.subscription.ResponseCallback;
import com.melnetro.app.modelcard.subscription.SchedulerTransformer;
import com.melnetro.app.modelcard.request.RewardCreateRequest;
import com.melnetro.app.modelcard.request.UserApi;
import com.melnetro.app.modelcard.request.VirtualGiftsRequest;
import com.melnetro.app.modelcard.model.entity.UserInfo;
import com.melnetro.app.modelcard.model.entity.VirtualGift;
import com.melnetro.app.modelcard.widget.GiftGridController;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class GiftRewardDialog implements View.OnClickListener, GiftGridController.OnGiftSelectedListener {
	private static GiftRewardDialog instance;
	private Context context;
	private RewardListener listener;
	private ViewPager viewPager;
	/**
	 * The gift request is sent with page "0" and size "8"; neither value is changed in this class.
	 */
	private String pageIndex = "0";
	private String pageSize = "8";
	private TextView totalMoneyView;
	private Dialog dialog;
	private List<VirtualGift> gifts;
	private GiftPagerAdapter pagerAdapter;
	private ProgressDialog progressDialog;
	private VirtualGift selectedGift;
	private String objectType, objectId;
	private UserInfo userInfo;

	/**
	 * Private so instances come only from getInstance; the constructor shows the progress dialog
	 * and starts loading, and the real dialog appears only after both network calls finish.
	 */
	private GiftRewardDialog(Context context, RewardListener listener, String objectType, String objectId) {
		super();
		this.context = context;
		this.listener = listener;
		this.objectType = objectType;
		this.objectId = objectId;
		progressDialog = new ProgressDialog(this.context);
		progressDialog.show();
		loadGifts();
	}

	/**
	 * While an instance exists, it is returned and the new arguments are ignored, so a second tap
	 * does not start another load. The instance is cleared when the dialog is dismissed or a load
	 * fails.
	 */
	public synchronized static GiftRewardDialog getInstance(Context context, RewardListener listener, String objectType,
			String objectId) {
		if (instance == null) {
			instance = new GiftRewardDialog(context, listener, objectType, objectId);
		}
		return instance;
	}

	private void showDialog() {
		// Runs only after gifts and userInfo are set, since createDialogView reads both.
		dialog = new Dialog(context, R.style.TransparentDialogStyle);
		dialog.setContentView(createDialogView());
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				// Clearing here lets the next getInstance call build a fresh dialog with a new
				// context, listener and object.
				instance = null;
			}
		});
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Window is sized to 95% of the screen width and half its height, e.g. a 1080x1920 display
		// gives 1026x960.
		lp.width = (int) (display.getWidth() * 0.95);
		lp.height = (int) (display.getHeight() * 0.5);
		window.setAttributes(lp);
		// The progress dialog from the constructor is closed here or on a failed load.
		progressDialog.dismiss();
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	private View createDialogView() {
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_reward_viewflipper, null);
		totalMoneyView = (TextView) dialogView.findViewById(R.id.total_money);
		// Without a gold coin value the balance label keeps its layout text.
		if (StringUtils.isNonEmpty(userInfo.getGoldcoin())) {
			totalMoneyView.setText(userInfo.getGoldcoin() + "个");
		}
		dialogView.findViewById(R.id.reward_btnok).setOnClickListener(this);
		dialogView.findViewById(R.id.change_money).setOnClickListener(this);
		viewPager = (ViewPager) dialogView.findViewById(R.id.view_pager);
		List<View> pages = new ArrayList<View>();
		// All gifts go into one grid, so the pager holds a single page.
		pages.add(new GiftGridController(context, gifts, this).getGridView());
		pagerAdapter = new GiftPagerAdapter(pages);
		viewPager.setAdapter(pagerAdapter);
		return dialogView;
	}

	public void resetState() {

	}

	public void loadGifts() {
		VirtualGiftsRequest apiRequest = new VirtualGiftsRequest(VirtualGiftsRequest.TYPE_SECOND, pageIndex, pageSize);
		// On status 0 the gift list is stored and loading moves on to the user info; any other
		// status shows the server message, closes the progress dialog and clears instance.
		MokaHttpResponseHandler handler = new MokaHttpResponseHandler(apiRequest, new BasicResponse.APIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse resp) {
				if (resp.status == 0) {
					VirtualGiftsRequest.VirtualGiftsResponse response = (VirtualGiftsRequest.VirtualGiftsResponse) resp;
					gifts = response.gifts;
					loadUserInfo();
				} else {
					Toast.makeText(context, resp.msg, Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
					instance = null;
				}
			}
		});
		MokaRestClient.execute(apiRequest);
	}

	/**
	 * Pages over a fixed list of prepared views; each view is its own key object, so
	 * isViewFromObject compares by identity.
	 */
	class GiftPagerAdapter extends PagerAdapter {
		private List<View> pages;

		public GiftPagerAdapter(List<View> views) {
			pages = views;
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pages.get(position));
			return pages.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pages.get(position));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reward_btnok:
			// Confirm does nothing until a gift is selected; with one, the dialog closes right
			// after sendReward returns, including when it only showed the insufficient-gold
			// prompt.
			if (selectedGift != null) {
				sendReward();
				dialog.dismiss();
			}
			break;
		case R.id.change_money:
			// Opens the recharge screen with the current balance text and closes this dialog.
			context.startActivity(GoldRechangeActivity.newIntent(context,
					context.getResources().getString(R.string.gold_rechange), userInfo.getGoldcoin()));
			dialog.dismiss();
			break;
		default:
			break;
		}
	}

	public interface RewardListener {
		void onRewardSent(VirtualGift selectGift);
	}

	private void sendReward() {
		// The price, and the balance when present, must be plain integers; a missing balance counts
		// as insufficient. The gift price is trimmed but the balance is not. Example: price
		// "10" against balance "8" is insufficient.
		boolean isGoldInsufficient = !StringUtils.isNonEmpty(userInfo.getGoldcoin())
				|| Integer.parseInt(selectedGift.getFree_coin().trim()) > Integer.parseInt(userInfo.getGoldcoin());
		if (isGoldInsufficient) {
			new MokaDialogBuilder(context).setMessage("金币不足购买礼物，请购买").setNegativeButton("取消", null)
					.setPositiveButton("购买", new MokaDialogBuilder.OnButtonClickListener() {

						@Override
						public void onClick() {
							context.startActivity(GoldRechangeActivity.newIntent(context,
									context.getResources().getString(R.string.gold_rechange), userInfo.getGoldcoin()));
						}
					}).show();
			return;
		}
		// Gift info is a JSON object whose key "3" holds the gift price as a string, e.g. price
		// "10" gives {"1":0,"2":"0","3":"10"}.
		String giftInfo = "{\"1\":0,\"2\":\"0\",\"3\":\"" + selectedGift.getFree_coin() + "\"}";
		RewardCreateRequest request = new RewardCreateRequest(objectType, objectId, RewardCreateRequest.typeThree,
				giftInfo, "", selectedGift.getVgoods_id());
		MokaHttpResponseHandler handler = new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse resp) {
				// On success the listener receives the selected gift; a failure only shows the
				// server message.
				if (resp.status == 0) {
					Toast.makeText(context, "打赏成功", Toast.LENGTH_SHORT).show();
					if (listener != null) {
						listener.onRewardSent(selectedGift);
					}
				} else {
					Toast.makeText(context, resp.msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
		MokaRestClient.execute(request);
	}

	@Override
	public void onGiftSelected(int selection, VirtualGift virtualGift) {
		// A null gift leaves the earlier selection in place.
		if (virtualGift != null) {
			selectedGift = virtualGift;
		}
	}

	private void loadUserInfo() {
		// User info is fetched for the logged-in application user, not for the object passed to
		// getInstance.
		RequestFactory.create(UserApi.class)
				.getUserInfo(MoKaApplication.getInstance().getLoginUser().getId()).compose(new SchedulerTransformer())
				.subscribe(new ResponseCallback<UserInfo>() {
					public void onSuccess(UserInfo data) {

						// Stored before showDialog because the dialog view reads the balance from
						// it.
						userInfo = data;
						showDialog();
					}

					@Override
					protected void onFailure(String msg) {
						super.onFailure(msg);
						// After the base class handles the message, the progress dialog closes and
						// instance is cleared so the next getInstance builds a new dialog.
						progressDialog.dismiss();
						instance = null;
					}
				});
	}
}
