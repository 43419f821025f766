/*
 * Shows the logged-in user's message conversations in a pull-to-refresh list and keeps them
 * current. The list is put into its refreshing state on create and on every resume; a pull-down
 * resets the paging cursor and calls loadMessages, whose callback replaces or extends the shared
 * messages list and notifies MessageAdapter. A broadcast receiver, registered in onCreateView and
 * unregistered in onDestroyView, copies a notification's content onto the matching conversation
 * and re-sorts the list. Tapping a row logs into chat and opens ChatActivity for the user stored
 * on that row's holder.
 */
package com.melnetro.app.modelcard.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.hxactivity.ChatActivity;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.Message;
import com.melnetro.app.modelcard.model.entity.Notification;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.model.util.TimeFormatUtil;
import com.melnetro.app.modelcard.request.MessageGroupsRequest;
import com.melnetro.app.modelcard.util.ChatLoginHelper;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshListView;

import java.util.Collections;
import java.util.List;

public class MessageListFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	private List<Message> messages;

	private MessageAdapter adapter;

	private TimeFormatUtil timeFormatter;

	/**
	 * Paging cursor sent with each request: the id of the last loaded message, or "0" to start
	 * from the first page.
	 */
	private String lastMessageId = String.valueOf(0);

	private int pageSize = 20;

	private PullToRefreshListView listView;

	private NewMessageReceiver newMessageReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		timeFormatter = new TimeFormatUtil(getActivity());
		newMessageReceiver = new NewMessageReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// onReceive checks this same action again before acting.
		intentFilter.addAction("com.melnetro.app.modelcard.NEW_MESSAGE");
		// Only this app's own broadcasts reach it (not exported from TIRAMISU).
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(newMessageReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(newMessageReceiver, intentFilter);
		}
		listView = (PullToRefreshListView) inflater.inflate(R.layout.refresh_listview, null);
		// Only pull-from-start is enabled on the list.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(this);
		ListView actualListView = listView.getRefreshableView();
		adapter = new MessageAdapter(getActivity());
		actualListView.setAdapter(adapter);
		actualListView.setOnItemClickListener(this);
		actualListView.setOnScrollListener(GlobalModel.PauseOnScrollListener());
		listView.setRefreshing();
		return listView;
	}

	@Override
	public void onDestroyView() {
		// The field is cleared after unregistering, so a repeated call does not unregister again.
		if (newMessageReceiver != null) {
			getActivity().unregisterReceiver(newMessageReceiver);
		}
		newMessageReceiver = null;
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		// Runs on every resume, including the first one right after onCreateView.
		listView.setRefreshing();
		super.onResume();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Skips the load when the fragment is detached or its activity is finishing.
		if (null == getActivity() || getActivity().isFinishing() || false == isAdded()) {
			return;
		}
		String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Resetting the cursor makes the request return the first page, which then replaces the
		// list.
		lastMessageId = String.valueOf(0);
		loadMessages(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
		// The holder comes from the row tag set in ConversationViewHolder.fromView, and its user
		// is set on each bind in getView.
		ConversationViewHolder holder = (ConversationViewHolder) v.getTag();
		if (null == getActivity() || getActivity().isFinishing() || false == isAdded() || holder == null) {
			return;
		}
		// Chat login runs before ChatActivity is started.
		ChatLoginHelper.loginChat();
		startActivity(ChatActivity.newIntent(getActivity(), holder.user.getId(), holder.user.getNickname(), holder.user.getHead_pic()));
	}

	/**
	 * Caches a row's child views in the row's tag; user is overwritten on every bind, so a click
	 * always uses the row's current conversation.
	 */
	private static class ConversationViewHolder {
		private ImageView avatarView;
		private TextView nameView;
		private TextView contentView;
		private TextView timeView;
		private TextView countView;
		private User user;

		public static ConversationViewHolder fromView(View v) {
			ConversationViewHolder holder = new ConversationViewHolder();
			holder.avatarView = (ImageView) v.findViewById(R.id.iv_photo);
			holder.nameView = (TextView) v.findViewById(R.id.tv_name);
			holder.contentView = (TextView) v.findViewById(R.id.tv_message);
			holder.timeView = (TextView) v.findViewById(R.id.tv_time);
			holder.countView = (TextView) v.findViewById(R.id.tv_count);
			v.setTag(holder);
			return holder;
		}
	}

	// 加载消息列表
	private void loadMessages(final boolean isPullup) {
		// Asks for pageSize conversations of the logged-in user after the message id in
		// lastMessageId.
		MessageGroupsRequest loadMessagesRequest = new MessageGroupsRequest(MoKaApplication.getInstance().getLoginUser().getId(), lastMessageId, String.valueOf(pageSize));
		new MokaHttpResponseHandler(loadMessagesRequest, new BasicResponse.APIFinishCallback() {

			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				// The response can arrive after the fragment has left its activity; then no view
				// is touched.
				if (null == getActivity() || getActivity().isFinishing() || false == isAdded()) {
					return;
				}
				// The spinner stops whether or not the request succeeded.
				if (null != listView && listView.isRefreshing()) {
					listView.onRefreshComplete();
				}
				if (response.status == 0) {
					MessageGroupsRequest.MessageGroupsResponse messageGroupsResponse = (MessageGroupsRequest.MessageGroupsResponse) response;
					// Append branch: an empty page shows a no-more-data toast and keeps the
					// cursor; otherwise the new items follow the old ones and the cursor moves to
					// the last id, e.g. 20 loaded plus 5 new gives 25 items and the cursor becomes
					// the id at index 24.
					if (isPullup) {
						if (messageGroupsResponse.messages == null || messageGroupsResponse.messages.size() == 0) {
							Toast.makeText(getActivity(), R.string.errcode_no_more_data, Toast.LENGTH_SHORT).show();
						} else {
							if (messages == null) {
								messages = messageGroupsResponse.messages;
							} else {
								messages.addAll(messageGroupsResponse.messages);
							}
							int lastIndex = messages.size() - 1;
							lastMessageId = messages.get(lastIndex).getId();
							adapter.notifyDataSetChanged();
						}
					} else {
						// Replace branch: the server's list becomes the list; when it is null or
						// empty a toast is shown and the cursor goes back to "0".
						messages = messageGroupsResponse.messages;
						if (messages == null || messages.size() <= 0) {
							Toast.makeText(getActivity(), R.string.errcode_no_data, Toast.LENGTH_SHORT).show();
							lastMessageId = String.valueOf(0);
						} else {
							lastMessageId = messages.get(messages.size() - 1).getId();
						}
						adapter.notifyDataSetChanged();
					}
				} else {
					// Any non-zero status shows the server's message.
					Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
		MokaRestClient.execute(loadMessagesRequest);
	}

	/**
	 * Reads the fragment's messages field on every call, so a list replaced in the callback
	 * appears after the next notify.
	 */
	class MessageAdapter extends BaseAdapter {
		private final LayoutInflater inflater;
		public MessageAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return (null == messages) ? 0 : messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ConversationViewHolder holder;
			// A recycled row already carries its holder in the tag, so only new rows are inflated.
			if (null == convertView) {
				convertView = inflater.inflate(R.layout.listitem_message, parent, false);
				holder = ConversationViewHolder.fromView(convertView);
			} else {
				holder = (ConversationViewHolder)convertView.getTag();
			}
			ImageLoader.getInstance().displayImage(messages.get(position).getUser().getHead_pic(), holder.avatarView, GlobalModel.getInst().mDefaultCircleDisplayOptions);
			holder.user = messages.get(position).getUser();
			holder.nameView.setText(messages.get(position).getUser().getNickname());
			holder.contentView.setText(messages.get(position).getContent());
			// An empty creation time leaves the time field blank instead of formatting it.
			if (false == TextUtils.isEmpty(messages.get(position).getCreateline())) {
				holder.timeView.setText(timeFormatter.getDateYYMMDDHHMMSS(messages.get(position).getCreateline()));
			} else {
				holder.timeView.setText("");
			}
			// The unread badge shows only for a non-empty count other than "0": "3" shows it, "0"
			// or "" hides it.
			if (false == TextUtils.isEmpty(messages.get(position).getCount()) && false == "0".equals(messages.get(position).getCount())) {
				holder.countView.setVisibility(View.VISIBLE);
				holder.countView.setText(messages.get(position).getCount());
			} else {
				holder.countView.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * Updates the loaded conversations in place instead of reloading them.
	 */
	class NewMessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts that arrive before the first load, while messages is still null, are
			// ignored.
			if (null == getActivity() || getActivity().isFinishing() || false == isAdded() || null == context || null == intent || null == messages) {
				return;
			}
			if (false == "com.melnetro.app.modelcard.NEW_MESSAGE".equals(intent.getAction())) {
				return;
			}
			Notification notification = (Notification) intent.getSerializableExtra("notification");
			// MainActivity's unread-count refresh carries no notification.
			if (null == notification) {
				return;
			}
			// The notification's nid is compared with each message's uid; only the first match is
			// updated, and the loop stops there.
			for(int i=0;i<messages.size();i++){
				if (false == notification.getNid().equals(messages.get(i).getUid())) {
					continue;
				}
				messages.get(i).setContent(notification.getContent());
				messages.get(i).setType(notification.getMsgtype());
				messages.get(i).setCount(notification.getMsgcount());
				messages.get(i).setCreateline(notification.getCreateline());
				break;
			}
			// Collections.sort uses Message's own ordering, so the updated conversation can move;
			// the sort also runs when nothing matched.
			Collections.sort(messages);
			adapter.notifyDataSetChanged();
		}
	}
}
