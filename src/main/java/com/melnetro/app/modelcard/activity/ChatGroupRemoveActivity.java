/*
 * Lets the user tick members of a chat group and remove them from it with one server request. The
 * member list and group id come in as intent extras set by createIntent. onCreate seeds
 * checkedStates with false for each list index, and the adapter reads and writes that map as rows
 * are bound and tapped. confirmDelete turns the ticked indexes into an id list, and after a
 * confirmation dialog removeMembers sends it. Tapping a row body instead opens that member's
 * profile, using the adapter's item id.
 */
package com.melnetro.app.modelcard.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.request.GroupMemberUpdateRequest;
import com.melnetro.app.modelcard.util.Logger;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

@SuppressLint({ "UseSparseArrays", "InflateParams", "unchecked" })
public class ChatGroupRemoveActivity extends BaseActivity implements
		android.view.View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView titleView;
	private ListView memberListView;
	private List<User> members;
	private Button rightButton;
	private MemberAdapter memberAdapter;
	// Tick state is keyed by list index, not by row view, because ListView recycles row views;
	// getView restores each row's box from this map.
	private Map<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();
	private String groupId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chargroup_remove);
		members = (List<User>) getIntent().getSerializableExtra("member");
		groupId = getIntent().getStringExtra("groupId");
		initViews();

		// Every index must be in the map before rows bind, because getView unboxes
		// checkedStates.get(position) and a missing key would give null.
		for (int i = 0; i < members.size(); i++) {
			checkedStates.put(i, false);
		}
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title_bar_title);
		titleView.setText("删除成员");
		rightButton = (Button) findViewById(R.id.btn_title_bar_right_btn);
		rightButton.setText("删除");
		rightButton.setOnClickListener(this);
		rightButton.setVisibility(View.VISIBLE);
		findViewById(R.id.ib_title_bar_left).setOnClickListener(this);
		memberListView = (ListView) findViewById(R.id.memberlist);
		memberAdapter = new MemberAdapter();
		memberListView.setAdapter(memberAdapter);
		memberListView.setOnItemClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_title_bar_left:
			finish();
			break;
		case R.id.btn_title_bar_right_btn:
			confirmDelete();
			break;
		}
	}

	private void confirmDelete() {
		// Builds a bracketed id list. For example, ticked indexes 0 and 2 with ids "5" and "9"
		// give "[5,9," after the loop. The trailing comma is then cut and "]" added, giving
		// "[5,9]". Id order follows HashMap iteration, not list position.
		StringBuffer buffer = new StringBuffer("[");
		Set<Entry<Integer, Boolean>> entrySet = checkedStates.entrySet();
		for (Entry<Integer, Boolean> entry : entrySet) {
			if (entry.getValue())
				buffer.append(members.get(entry.getKey()).getId() + ",");
		}
		// A length of 1 means only the opening bracket was written, so no box is ticked and no
		// request is sent.
		if (buffer.length() == 1) {
			hideLoading();
			Toast.makeText(this, "请选择删除的用户", Toast.LENGTH_SHORT).show();
		} else {
			final StringBuffer uids = new StringBuffer(buffer.substring(0,
					buffer.length() - 1)).append("]");
			// The removal runs only from the positive button; uids is final so the anonymous
			// listener can capture it.
			new AlertDialog.Builder(this)
					.setTitle("确定删除群成员？")
					.setMessage("删除成员后将自动拒绝其活动报名")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									removeMembers(uids.toString());
								}
							}).setNegativeButton("取消", null).create().show();
		}
	}

	private void removeMembers(String uid) {
		showLoading();
		final GroupMemberUpdateRequest request = new GroupMemberUpdateRequest(
				groupId, uid);
		new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				// The callback can arrive after the user has left; a finishing activity skips the
				// toast and any navigation.
				if (ChatGroupRemoveActivity.this == null
						|| ChatGroupRemoveActivity.this.isFinishing())
					return;
				hideLoading();

				// The server message is shown for every status, error or success.
				Toast.makeText(ChatGroupRemoveActivity.this, response.msg,
						Toast.LENGTH_SHORT).show();

				// 检查是否登录过期
				if (response.status == 6205) {
					ChatGroupRemoveActivity.this
							.startActivity(LoginActivity
									.newIntent(ChatGroupRemoveActivity.this));
					// 检查是否需要完善资料
				} else if (response.status == 6217){
					ChatGroupRemoveActivity.this.startActivity(EditProfileActivity
							.createIntent(ChatGroupRemoveActivity.this));
					//没错误，删除成功
				} else if (response.status == 0){
						// Only status 0 closes the screen. Any status other than 0, 6205 or 6217
						// leaves the user here with just the toast.
						ChatGroupRemoveActivity.this.finish();
					}
			}
		});
		MokaRestClient.execute(request);
	}

	class MemberAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return members.size();
		}

		@Override
		public Object getItem(int position) {
			return members.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The item id is the member's id parsed as an int, and onItemClick passes it to the
			// profile screen. Ids must be numeric strings after trimming, or parseInt throws
			// NumberFormatException.
			return Integer.parseInt(members.get(position).getId().trim());
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final User member = members.get(position);
			final MemberViewHolder holder;
			if (convertView == null) {
				holder = new MemberViewHolder();
				convertView = LayoutInflater.from(
						ChatGroupRemoveActivity.this).inflate(
						R.layout.item_chatgroup_remove, null);
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.remove_checkbox);
				holder.headImage = (ImageView) convertView
						.findViewById(R.id.remove_headphoto);
				holder.nicknameView = (TextView) convertView
						.findViewById(R.id.remove_nickname);
				convertView.setTag(holder);
			} else {
				holder = (MemberViewHolder) convertView.getTag();
			}
			ImageLoader.getInstance().displayImage(
					member.getHead_pic(),
					holder.headImage,
					GlobalModel.getInst().mDefaultMiddleDisplayOptions);
			holder.nicknameView.setText(member.getNickname());
			holder.checkBox.setChecked(checkedStates.get(position));
			// The listener is replaced on each bind so it captures this row's current position; a
			// recycled view then writes to the right map entry.
			holder.checkBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final CheckBox checkBox = (CheckBox) v;
					final boolean isChecked = checkBox.isChecked();
					holder.checkBox.setChecked(isChecked);
					Logger.log("isChecked" + position + isChecked);
					checkedStates.put(position, isChecked);
				}
			});
			return convertView;
		}
	}

	private class MemberViewHolder {
		CheckBox checkBox;
		ImageView headImage;
		TextView nicknameView;
	}

	public static Intent createIntent(Context context, List<User> members,
			String groupId) {
		final Intent intent = new Intent(context,
				ChatGroupRemoveActivity.class);
		// The list must be a Serializable implementation such as ArrayList, or this cast throws
		// ClassCastException.
		intent.putExtra("member", (Serializable) members);
		intent.putExtra("groupId", groupId);
		return intent;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// id is the member id parsed by getItemId, turned back into a string for the profile
		// intent.
		Intent intent = ProfileIndexActivity.getIntentWithUid(ChatGroupRemoveActivity.this,
				String.valueOf(id));
		ChatGroupRemoveActivity.this.startActivity(intent);
	}
}
