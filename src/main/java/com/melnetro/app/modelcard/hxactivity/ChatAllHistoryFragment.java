/*
 * Copies the IM SDK's conversations into the list behind the ChatHistoryAdapter, sorted by last
 * message time with the newest first, and rebuilds it on every resume. The static instance is set
 * when the view is created and cleared when that same view is destroyed, so getInstance returns
 * null while no list view exists. A tap opens ChatActivity with extras that depend on the
 * conversation type.
 */
package com.melnetro.app.modelcard.hxactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.bravinix.library.uicomp.widget.swipelistview.SwipeListView;
import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.chat.ChatHistoryAdapter;
import com.melnetro.app.modelcard.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The IM conversations of the logged-in user, latest message first; a tap opens the chat. The
 * shown instance is kept so the host can refresh it when a message comes in.
 */
public class ChatAllHistoryFragment extends BaseFragment {
	/**
	 * Points only to the fragment whose view exists now. onDestroyView clears it only while it
	 * still points to that fragment, so an older fragment cannot clear a newer one.
	 */
	private static ChatAllHistoryFragment instance;
	private final List<EMConversation> conversations = new ArrayList<EMConversation>();
	private ChatHistoryAdapter adapter;

	public static ChatAllHistoryFragment getInstance() {
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		SwipeListView listView = (SwipeListView) inflater.inflate(R.layout.refresh_swipelistview, container, false);
		adapter = new ChatHistoryAdapter(getActivity(), R.layout.row_chat_history, conversations, listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener((parent, view, position, id) -> openChat(adapter.getItem(position)));
		instance = this;
		return listView;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	public void onDestroyView() {
		if (instance == this)
			instance = null;
		super.onDestroyView();
	}

	public void refresh() {
		List<EMConversation> all = new ArrayList<EMConversation>(EMChatManager.getInstance().getAllConversations().values());
		// The arguments are swapped so larger times come first. A conversation with no last
		// message counts as time 0 and sinks to the end.
		Collections.sort(all, (a, b) -> Long.compare(lastTime(b), lastTime(a)));
		// Clearing and then adding all replaces the adapter's contents in place, in the sorted
		// order.
		adapter.clear();
		adapter.addAll(all);
	}

	private static long lastTime(EMConversation conversation) {
		return conversation.getLastMessage() == null ? 0 : conversation.getLastMessage().getMsgTime();
	}

	private void openChat(EMConversation conversation) {
		Intent intent = new Intent(getActivity(), ChatActivity.class);
		if (conversation.getType() == EMConversation.EMConversationType.Chat) {
			intent.putExtra("userId", conversation.getUserName());
		} else {
			// A conversation that is not a single chat passes chatType 2 for a group chat and 3
			// for any other type, with the conversation's name as the group id.
			intent.putExtra("chatType", conversation.getType() == EMConversation.EMConversationType.GroupChat ? 2 : 3);
			intent.putExtra("groupId", conversation.getUserName());
		}
		startActivity(intent);
	}
}
