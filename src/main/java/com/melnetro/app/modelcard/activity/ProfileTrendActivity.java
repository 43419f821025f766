/*
 * Shows another user's works and activity feed in one fragment slot, with title-bar buttons to go
 * back, open a "more" menu, and switch between a feed-list fragment and a trend fragment. The
 * target user comes from the launching Intent, either as a bare id or as a serialized User, and
 * getTargetId turns either form into the id passed to fragments and requests. The "more" menu is
 * built once and reused; its blacklist item relabels itself from the blacklisted flag each time it
 * opens. Blacklist add/remove requests run asynchronously, and their callbacks flip that flag on
 * success.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.constants.NetConstants;
import com.melnetro.app.modelcard.fragment.ProfileFeedLisetFragment;
import com.melnetro.app.modelcard.fragment.ProfileIndexFragmentGroup;
import com.melnetro.app.modelcard.fragment.ProfileTrendFragment;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.request.AddBlackListRequest;
import com.melnetro.app.modelcard.request.RemoveBlackListRequest;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.BasicResponse.APIFinishCallback;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.uicomp.dialog.MenuDialog;

/**
 * @ClassName: ProfileTrendActivity
 * @Description: 作品和动态的Activity包装类
 */
public class ProfileTrendActivity extends BaseFragmentGroupActivity implements OnClickListener{

	/**
	 * Filled only when the Intent's is_id extra is false; otherwise it stays null and uid is used
	 * instead.
	 */
	private User user;
	private String uid;
	private boolean isId;
	private TextView titleView;
	private ImageButton leftButton;
	private ImageButton rightButton;
	private ImageButton shareButton;
	private MenuDialog moreDialog;
	/**
	 * Held per screen. Both the menu label and the choice between add and remove read it.
	 */
	public boolean blacklisted = false;
	/**
	 * These constants are static but not final; onClick toggles viewMode with the literals 0 and
	 * 1, which match their values.
	 */
	private static int VIEW_MODE_FEED = 0;
	private static int VIEW_MODE_TREND = 1;
	/**
	 * Starts at 0 (feed), so the first fragment shown is the feed-list fragment.
	 */
	private int viewMode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stub_with_title);
		uid = "";
		// A missing is_id extra counts as true, so the screen falls back to reading a uid extra.
		isId = getIntent().getBooleanExtra("is_id",true);
		if(isId){
			uid = getIntent().getStringExtra("uid");
		}else{
			user = (User)getIntent().getSerializableExtra("user");
		}
		initTitleBar();
	}
	
	@Override
	public void onDestroy() {
		// The dialog is dismissed and released before super.onDestroy so it does not outlive its
		// window.
		dismissMoreDialog();
		moreDialog = null;
		super.onDestroy();
	}

	private void initTitleBar(){
		findViewById(R.id.stub_with_title_ll).setBackgroundColor(getResources().getColor(R.color.white));
		titleView = (TextView) findViewById(R.id.tv_title_bar_title);
		titleView.setText("秀");
		leftButton = (ImageButton) findViewById(R.id.ib_title_bar_left);
		leftButton.setOnClickListener(this);
		leftButton.setVisibility(View.VISIBLE);
		rightButton = (ImageButton) findViewById(R.id.ib_title_bar_right);
		rightButton.setOnClickListener(this);
		rightButton.setImageResource(R.drawable.title_more_red_white_selector);
		shareButton = (ImageButton) findViewById(R.id.ib_share_bar_right);
		shareButton.setImageResource(R.drawable.viewchangelist);
		shareButton.setOnClickListener(this);
		shareButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * @Title: getTargetId
	 * @Description: 根据传入的参数取得目标用户ID
	 * @return is_id为true时返回uid，否则返回user的ID
	 */
	private String getTargetId() {
		// Never returns null: with is_id true and no uid extra, getStringExtra yields null and
		// this returns ""; with is_id false and no user, it also returns "".
		return isId ? uid == null ? "" : uid : user == null ? "": user.getId();
	}
	
	@Override
	protected void showDefaultFragment() {
		// Position 0 is the only slot; which fragment fills it is decided by viewMode in
		// getFragmentClass.
		showFragment(0);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass(int pos) {
		Class<? extends Fragment> fragmentClass;
		// Besides choosing the fragment class, this sets the toggle icon to the other mode's
		// picture: the feed list shows the grid icon and the trend view shows the list icon.
		if(viewMode == VIEW_MODE_FEED)
		{
			shareButton.setImageResource(R.drawable.viewchangegrid);
			fragmentClass = ProfileFeedLisetFragment.class;
		}
		else
		{
			shareButton.setImageResource(R.drawable.viewchangelist);
			fragmentClass = ProfileTrendFragment.class;
		}
		return fragmentClass;
	}

	@Override
	protected Bundle getFragmentArgs(int pos) {
		Bundle args = new Bundle();
		// Both fragment classes get the target id under the key "uid", whichever Intent form
		// started the activity.
		args.putSerializable("uid", getTargetId());
		return args;
	}

	@Override
	protected int getContainerId(int pos) {
		return R.id.fragment_stub;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if(R.id.ib_title_bar_left == id){
			finish();
		}else if(R.id.ib_title_bar_right == id){
			showMoreDialog();
		}else if(R.id.ib_share_bar_right == id)
		{
			// Flips between feed (0) and trend (1), then re-shows position 0 so the other fragment
			// class and icon are applied.
			if(viewMode == 0)
				viewMode = 1;
			else
				viewMode = 0;
			showFragment(0);
		}
	}
	
	/**
	 * @Title: showMoreDialog
	 * @Description: 显示“更多”对话框
	 */
	private void showMoreDialog(){
		if(isFinishing()){
			return;
		}
		// Built on the first open only; later opens reuse the same dialog, so item labels fixed
		// here must be refreshed before showing.
		if(moreDialog == null){
			MenuDialog.Builder builder = new MenuDialog.Builder(this);
			builder.setLayoutRes(R.layout.dialog_phone_layout);
			moreDialog = builder.create();
			
			moreDialog.addItemByRes(0, R.string.share_qq,new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sharing is delegated only when the current fragment is a
					// ProfileIndexFragmentGroup; for any other fragment, tapping does nothing.
					if(currentFragment instanceof ProfileIndexFragmentGroup){
						((ProfileIndexFragmentGroup)currentFragment).shareToQq();
					}
				}
			}, 0);
			
			moreDialog.addItemByRes(0, R.string.share_timeline,new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(currentFragment instanceof ProfileIndexFragmentGroup && !TextUtils.isEmpty(user.getHead_pic())){
						((ProfileIndexFragmentGroup)currentFragment).shareToWechat(1);
					}
				}
			}, 0);
			
			moreDialog.addItemByRes(0, R.string.share_moments,new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(currentFragment instanceof ProfileIndexFragmentGroup && !TextUtils.isEmpty(user.getHead_pic())){
						((ProfileIndexFragmentGroup)currentFragment).shareToWechat(2);
					}
				}
			}, 0);
			
			// The blacklist entry is given item id 1, which setItemText(1, ...) in the show path
			// relies on to update its label.
			moreDialog.addItemByRes(1, blacklisted ? R.string.remove_from_black_list : R.string.add_black_list, new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Logged-out users are sent to the login screen instead of a request being
					// sent; blacklisted picks add or remove.
					if(MoKaApplication.getInstance().isLoggedIn()){
						if(!blacklisted){
							addToBlacklist();
						}else{
							removeFromBlacklist();
						}
					}else{
						startActivity(LoginActivity.newIntent(ProfileTrendActivity.this));
					}
					
				}
			}, 0);
			moreDialog.addItemByRes(0, R.string.report, new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The report screen opens only for a logged-in user with a non-empty target
					// id; the nickname falls back to "" when there is no User object.
					if(MoKaApplication.getInstance().isLoggedIn()&&!TextUtils.isEmpty(getTargetId())){
						startActivity(ReportActivity.createIntent(ProfileTrendActivity.this, NetConstants.REPORT_TYPE_USER, getTargetId(), user == null ? "" : user.getNickname(), getTargetId()));
					}else{
						startActivity(LoginActivity.newIntent(ProfileTrendActivity.this));
					}
				}
			}, 0);
			
			
			moreDialog.addItem(R.string.dialog_cancel, null, 2);
			
		}
		if(!moreDialog.isShowing()){
			// The label is recomputed on every show, because blacklisted may have changed through
			// a callback since the dialog was built.
			moreDialog.setItemText(1, getString(blacklisted ? R.string.remove_from_black_list : R.string.add_black_list));
			moreDialog.show();
		}
	}
	
	private void dismissMoreDialog(){
		if(moreDialog != null && moreDialog.isShowing()){
			moreDialog.dismiss();
		}
	}
	
	private void addToBlacklist(){
		AddBlackListRequest request = new AddBlackListRequest(MoKaApplication.getInstance().getLoginUser().getId(), getTargetId());
		new MokaHttpResponseHandler(request, new APIFinishCallback() {
			
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				// Responses that arrive after the activity starts finishing are dropped, so no
				// toast or state change hits a closing screen.
				if(!isFinishing()){
					// 状态为0或200表示成功
					if(response.status==0||response.status==200){
						blacklisted = true;
						Toast.makeText(ProfileTrendActivity.this, R.string.toast_success_msg_add_blacklist, Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(ProfileTrendActivity.this, response.msg, Toast.LENGTH_SHORT).show();
					}
				
				}
			}
		});
		
		// The handler is created before execute and is handed the request, so the callback is in
		// place when the response comes back.
		MokaRestClient.execute(request);
	}
	
	private void removeFromBlacklist(){
		RemoveBlackListRequest request = new RemoveBlackListRequest(MoKaApplication.getInstance().getLoginUser().getId(), getTargetId());
		new MokaHttpResponseHandler(request, new APIFinishCallback() {
			
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				if(!isFinishing()){
					if(response.status==0||response.status==200){
						// Resetting the flag makes the next menu open show the add label again.
						blacklisted = false;
						Toast.makeText(ProfileTrendActivity.this, R.string.toast_success_msg_remove_blacklist, Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(ProfileTrendActivity.this, response.msg, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		MokaRestClient.execute(request);
	}
	
	/**
	 * @Title: newIntentForUser
	 * @Description: 根据用户创建Intent
	 * @param context 上下文
	 * @param user 用户
	 * @param title 标题
	 * @return intent ProfileTrendActivity的Intent
	 */
	public static Intent newIntentForUser(Context context,User user,String title){
		Intent intent = new Intent(context, ProfileTrendActivity.class);
		// Passing is_id false makes onCreate read the serialized User rather than a uid; the title
		// extra is stored alongside it.
		intent.putExtra("user", user);
		intent.putExtra("is_id", false);
		intent.putExtra("title", title);
		return intent;
	}
	
	/**
	 * @Title: newIntentForUid
	 * @Description: 根据用户ID创建Intent
	 * @param context 上下文
	 * @param uid userID
	 * @param title 标题
	 * @return intent ProfileTrendActivity的Intent
	 */
	public static Intent newIntentForUid(Context context,String uid,String title){
		Intent intent = new Intent(context, ProfileTrendActivity.class);
		// Passing is_id true makes onCreate read this uid string; no User object is available in
		// this form.
		intent.putExtra("uid", uid);
		intent.putExtra("is_id", true);
		intent.putExtra("title", title);
		return intent;
	}
}
