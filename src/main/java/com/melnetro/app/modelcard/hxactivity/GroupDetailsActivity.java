/*
 * Shows the details screen for one group chat. onCreate looks up the group from the "groupId"
 * intent extra through the chat SDK and sets up an empty member grid. Each onResume then fetches
 * group info from the app server to fill in the name, member count, event and report links, the
 * no-disturb flag and the owner flag. Clicks go through the single onClick by view id, and the
 * tags set during loading carry the user, event id or group id. Leaving the group first exits
 * through the chat SDK on a worker thread, then tells the app server and closes this screen and
 * any open chat screen.
 */
package com.melnetro.app.modelcard.hxactivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.applib.utils.MokaHXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.BaseActivity;
import com.melnetro.app.modelcard.activity.ChatGroupRemoveActivity;
import com.melnetro.app.modelcard.activity.EventDetailActivity;
import com.melnetro.app.modelcard.activity.ProfileIndexActivity;
import com.melnetro.app.modelcard.activity.ReportActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.request.GroupChatRequest;
import com.melnetro.app.modelcard.request.NoDisturbRequest;
import com.melnetro.app.modelcard.request.QuitGroupRequest;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.widget.GridViewInScroller;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GroupDetailsActivity extends BaseActivity implements View.OnClickListener {

	private GridViewInScroller gridView;
	private ProgressBar progressBar;
	private ProgressDialog progressDialog;

	private String groupId;
	private EMGroup group;
	/**
	 * Set only after the group lookup in onCreate succeeds and cleared in onDestroy, so it is null
	 * whenever no details screen is alive.
	 */
	public static GroupDetailsActivity instance;
	private MembersAdapter membersAdapter;

	private LinearLayout clearHistoryLayout;
	private RelativeLayout blacklistLayout;
	private RelativeLayout changeNameLayout;
	private RelativeLayout groupIdLayout;
	private TextView groupIdText;
	private Button exitButton;
	private LinearLayout blockGroupMsgLayout;
	private ImageView blockGroupMsgIcon;
	private ImageView unblockGroupMsgIcon;
	/**
	 * Mirrors the server's no-disturb state: it is overwritten on each load and flipped locally
	 * only after a successful toggle request.
	 */
	private boolean blocked;
	/**
	 * Owner flag string from the server; updateSwitches shows the exit button only when it equals
	 * "0".
	 */
	private String permission;

	String tempText = null;
	String peopleLabel = "";

	/**
	 * Blank placeholder that is appended as the owner's last grid entry so that cell can be drawn
	 * as the remove button; the remove screen's list drops this exact instance.
	 */
	private User selfUser = new User();;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		groupId = getIntent().getStringExtra("groupId");
		group = EMGroupManager.getInstance().getGroup(groupId);
		// If the SDK has no local record of the group, the activity closes before any layout is
		// set, so no view field and no instance is assigned.
		if (group == null) {
			finish();
			return;
		}
		setContentView(R.layout.activity_group_details);
		instance = this;
		peopleLabel = getResources().getString(R.string.people);

		clearHistoryLayout = (LinearLayout) findViewById(R.id.clear_all_history);
		gridView = (GridViewInScroller) findViewById(R.id.gridview);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setVisibility(View.INVISIBLE);
		exitButton = (Button) findViewById(R.id.btn_exit_grp);
		blacklistLayout = (RelativeLayout) findViewById(R.id.rl_blacklist);
		changeNameLayout = (RelativeLayout) findViewById(R.id.rl_change_group_name);
		groupIdLayout = (RelativeLayout) findViewById(R.id.rl_group_id);
		groupIdText = (TextView) findViewById(R.id.tv_group_id_value);
		((TextView) findViewById(R.id.tv_title_bar_title)).setText("群聊详情");
		blockGroupMsgLayout = (LinearLayout) findViewById(R.id.rl_switch_block_groupmsg);
		blockGroupMsgIcon = (ImageView) findViewById(R.id.iv_switch_block_groupmsg);
		unblockGroupMsgIcon = (ImageView) findViewById(R.id.iv_switch_unblock_groupmsg);

		blockGroupMsgLayout.setOnClickListener(this);
		// 显示群id

		groupIdText.setText(groupId);

		blacklistLayout.setVisibility(View.GONE);
		changeNameLayout.setVisibility(View.GONE);

		//显示和刷新群成员内容
		ArrayList<User> users = new ArrayList<User>();
		// The adapter keeps the same list it passes to ArrayAdapter, so the clear and addAll calls
		// in loadGroupInfo also change the users list that getView checks.
		membersAdapter = new MembersAdapter(this, R.layout.grid, users);
		gridView.setAdapter(membersAdapter);

		clearHistoryLayout.setOnClickListener(this);
		blacklistLayout.setOnClickListener(this);
		changeNameLayout.setOnClickListener(this);
	}

	/**
	 * Request code 1 shows the quitting message and leaves the group, and 3 clears the history;
	 * other codes and any non-OK result are ignored. The dialog is created once with the "being
	 * added" text, and case 1 replaces that text before showing it.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String st = getResources().getString(R.string.being_added);
		String st4 = getResources().getString(R.string.is_quit_the_group_chat);
		if (resultCode == RESULT_OK) {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(st);
				progressDialog.setCanceledOnTouchOutside(false);
			}
			switch (requestCode) {
			case 1:
				progressDialog.setMessage(st4);
				progressDialog.show();
				leaveGroup();
				break;
			case 3:
				clearChatHistory();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Runs on every onResume, so the screen refreshes after returning from the remove or report
	 * screens; a response that arrives while the activity is finishing is dropped.
	 */
	private void loadGroupInfo() {
		GroupChatRequest groupChatRequest = new GroupChatRequest(groupId);
		new MokaHttpResponseHandler(groupChatRequest, new BasicResponse.APIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				if (isFinishing()) return;
				dismissProgressDialog();
				if (response.status == 0) {
					GroupChatRequest.GroupChatResponse groupChatResponse = (GroupChatRequest.GroupChatResponse) response;
					((TextView) findViewById(R.id.group_name)).setText(group.getGroupName());
					((TextView) findViewById(R.id.tv_group_members_count)).setText("群聊成员(" + groupChatResponse.members.size() + ")");

					//设置点击显示活动详情
					findViewById(R.id.ll_event_container).setOnClickListener(GroupDetailsActivity.this);
					findViewById(R.id.ll_event_container).setTag(groupChatResponse.eventId);

					//设置点击显示举报页面
					findViewById(R.id.ll_report_container).setOnClickListener(GroupDetailsActivity.this);
					findViewById(R.id.ll_report_container).setTag(groupChatResponse.groupId);

					blocked = groupChatResponse.noDisturb;
					permission = groupChatResponse.isOwner;
					// Clearing first keeps repeated onResume loads from stacking duplicate
					// members.
					membersAdapter.clear();

					// Only the owner gets the placeholder, which getView renders at the last
					// position; for example, 5 members from the server become 6 entries, and
					// position 5 is the remove button. The count shown above is taken before this
					// append, so it includes real members only.
					if (group.getOwner().equals(EMChatManager.getInstance().getCurrentUser()))
						groupChatResponse.members.add(selfUser);
					membersAdapter.addAll(groupChatResponse.members);
					membersAdapter.notifyDataSetChanged();

					updateSwitches();

				} else {
					Toast.makeText(GroupDetailsActivity.this, response.msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
		MokaRestClient.execute(groupChatRequest);
	}

	/**
	 * 点击退出群聊按钮
	 * 
	 * @param view
	 */
	public void exitGroup(View view) {
		// Confirming calls leaveGroup directly, so unlike request code 1 no progress dialog is
		// shown; leaveGroup null-checks the dialog for this reason.
		new android.app.AlertDialog.Builder(this).setMessage("将退出活动并清除聊天记录").setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				leaveGroup();
			}
		}).setNegativeButton("取消", null).create().show();
	}

	/**
	 * 点击解散群聊按钮
	 * 
	 * @param view
	 */
	public void exitDeleteGroup(View view) {
	}

	public void clearChatHistory() {
		EMChatManager.getInstance().clearConversation(group.getGroupId());
		Toast.makeText(getApplicationContext(), "成功清空群聊天记录", Toast.LENGTH_LONG).show();
	}

	/**
	 * 清除并退出群聊
	 */
	private void leaveGroup() {
		final String st6 = getResources().getString(R.string.Exit_the_group_chat_failure);
		new Thread(new Runnable() {
			public void run() {
				try {
					// Runs off the UI thread and may throw; on failure the app server is not told
					// and the screen stays open with an error toast.
					EMGroupManager.getInstance().exitFromGroup(groupId); //清除并退出群聊	
					runOnUiThread(new Runnable() {
						public void run() {
							if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
							// The app server is told only after the SDK exit succeeds, and the
							// open chat screen is closed too so the user does not land back in the
							// group they left.
							deleteGroupOnServer();
							finish();
							if (ChatActivity.activityInstance != null)
								ChatActivity.activityInstance.finish();
						}
					});
				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
							Toast.makeText(getApplicationContext(), st6 + " " + e.getMessage(), Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * 切换禁止接收群消息
	 */
	private void toggleBlockGroupMsg() {
		// The request carries only the group id. The local flag flips only when the status is 0,
		// which keeps the icons in step with the server, and the server's message is shown either
		// way.
		NoDisturbRequest noDisturbRequest = new NoDisturbRequest(groupId);
		new MokaHttpResponseHandler(noDisturbRequest, new BasicResponse.APIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				if (response.status == 0) {
					blocked = !blocked;
					updateSwitches();
				}
				Toast.makeText(GroupDetailsActivity.this, response.msg, Toast.LENGTH_SHORT).show();
			}
		});
		MokaRestClient.execute(noDisturbRequest);
	}

	private void deleteGroupOnServer() {
		QuitGroupRequest quitGroupRequest = new QuitGroupRequest(groupId);
		new MokaHttpResponseHandler(quitGroupRequest, new BasicResponse.APIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				Toast.makeText(GroupDetailsActivity.this, response.msg, Toast.LENGTH_SHORT).show();
			}
		});
		MokaRestClient.execute(quitGroupRequest);
	}

	@Override
	public void onClick(View v) {

		String st = getResources().getString(R.string.Is_unblock);
		String st6 = getResources().getString(R.string.remove_group_of);
		switch (v.getId()) {
		case R.id.ll_user_container:
			startActivity(ProfileIndexActivity.getIntentWithUser(this, (User) v.getTag()));
			break;

		case R.id.clear_all_history:
			clearChatHistory();
			break;

		case R.id.ll_report_container:
			startActivity(ReportActivity.createIntent(this, 3, (String) v.getTag(), group.getGroupName(), ""));
			break;

		case R.id.ll_event_container:
			startActivity(EventDetailActivity.newIntent(this, (String) v.getTag()));
			break;

		case R.id.rl_switch_block_groupmsg:
			toggleBlockGroupMsg();
			break;

		default:
			break;
		}
	}

	/**
	 * 更新开关
	 */
	protected void updateSwitches() {
		// This method only ever shows the exit button and never hides it.
		if ("0".equals(permission)) {
			exitButton.setVisibility(View.VISIBLE);
		}
		if (blocked) {
			blockGroupMsgIcon.setVisibility(View.VISIBLE);
			unblockGroupMsgIcon.setVisibility(View.GONE);
		} else {
			blockGroupMsgIcon.setVisibility(View.GONE);
			unblockGroupMsgIcon.setVisibility(View.VISIBLE);
		}
		((MokaHXSDKHelper) MokaHXSDKHelper.getInstance()).setBlockGroup(group.getGroupId(), blocked);
	}

	/**
	 * 点击返回
	 * 
	 * @param view
	 */
	public void back(View view) {
		// Both the on-screen back and the system back return RESULT_OK to the caller.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadGroupInfo();
	}

	/**
	 * Cached in each cell's tag so recycled cells skip findViewById.
	 */
	private static class ViewHolder {
		LinearLayout containerView;
		ImageView avatarView;
		TextView nameView;
	}

	private class MembersAdapter extends ArrayAdapter<User> {
		private int layoutId;
		private List<User> users;

		public MembersAdapter(Context context, int layoutId, List<User> users) {
			super(context, layoutId, users);
			this.layoutId = layoutId;
			this.users = users;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;

			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(layoutId, null);
				viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
				viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
				viewHolder.containerView = (LinearLayout) convertView.findViewById(R.id.ll_user_container);
				convertView.setTag(viewHolder);
			} else viewHolder = (ViewHolder) convertView.getTag();

			// 最后一个item，减人按钮

			if (position == getCount() - 1 && group.getOwner().equals(EMChatManager.getInstance().getCurrentUser())) {
				if (!group.getOwner().equals(EMChatManager.getInstance().getCurrentUser())) {
					convertView = null;
					return convertView;
				}
				// users includes the placeholder, so with 2 entries there is only one server
				// member besides it and the button is hidden.
				if (users.size() <= 2) {
					convertView.setVisibility(View.GONE);
				} else convertView.setVisibility(View.VISIBLE);
				// A recycled cell may still show a member's name, so the text is cleared.
				viewHolder.nameView.setText("");
				viewHolder.avatarView.setImageResource(R.drawable.smiley_minus_btn);
				// 设置成删除按钮
				viewHolder.containerView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 点击进入删除群成员页面 
						List<User> others = new ArrayList<User>(users);
						others.remove(selfUser);
						for (int i = 0; i < others.size(); i++) {
							if (others.get(i).getId().equals(MoKaApplication.getInstance().getLoginUser().getId())) others.remove(i);
						}
						startActivity(ChatGroupRemoveActivity.createIntent(GroupDetailsActivity.this, others, groupId));
					}
				});
			} else { // 普通item，显示群成员
				User user = getItem(position);
				viewHolder.containerView.setTag(user);
				viewHolder.containerView.setOnClickListener(GroupDetailsActivity.this);
				// Visibility is reset because a recycled view may have been hidden as the remove
				// button.
				convertView.setVisibility(View.VISIBLE);
				viewHolder.nameView.setText(user.getNickname());

				// The avatar is loaded by ImageLoader using the shared middle-size display options
				// from GlobalModel.
				ImageLoader.getInstance().displayImage(user.getHead_pic(), viewHolder.avatarView, GlobalModel.getInst().mDefaultMiddleDisplayOptions);
			}

			return convertView;
		}

	}

}
