/*
 * A chat room screen that pages in message history, shows messages and sends text, voice and image
 * messages through the ChatEventHandler presenter. onCreate sets up the views first. Then
 * loadHistory reads the room id from the intent and asks for the first page, and only after that
 * does markRead join the room, which needs the id. Results come back through the ChatView
 * callbacks: showChats prepends a page of older messages and showChat appends one message. The
 * input area switches among the text field, a press-to-speak button and an attachment grid. Each
 * send path builds a ChatEntity with MessageFactory and hands it to sendMessage.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.adapter.ChatMenuAdapter;
import com.melnetro.app.modelcard.adapter.ChatMessageAdapter;
import com.melnetro.app.modelcard.inject.component.ActivityInjector;
import com.melnetro.app.modelcard.model.entity.ChatEntity;
import com.melnetro.app.modelcard.model.entity.ChatItemEntity;
import com.melnetro.app.modelcard.presenter.ChatEventHandler;
import com.melnetro.app.modelcard.view.ChatView;
import com.melnetro.app.modelcard.util.AudioPlayer;
import com.melnetro.app.modelcard.util.CommonUtils;
import com.melnetro.app.modelcard.util.Logger;
import com.melnetro.app.modelcard.util.MessageFactory;
import com.melnetro.app.modelcard.util.StringUtils;
import com.melnetro.app.modelcard.widget.EaseVoiceRecorderView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CityChatActivity extends
		ShowPickPhotoMvpActivity<ChatEventHandler> implements
		SwipeRefreshLayout.OnRefreshListener, ChatMenuAdapter.ItemClickListener, ChatView {

	@BindView(R.id.ib_title_bar_right)
	ImageButton imageButton;

	@BindView(R.id.tv_title_bar_title)
	TextView tvTitle;
	@BindView(R.id.chat_swipe_refresh)
	SwipeRefreshLayout chatSwipeRefresh;
	@BindView(R.id.chat_listview)
	RecyclerView mChatRecycleView;
	private ChatMessageAdapter messageAdapter;
	/**
	 * Oldest message sits at index 0 and newest at the end; onRefresh uses index 0 as the paging
	 * cursor.
	 */
	private List<ChatEntity> messages = new ArrayList<ChatEntity>();
	private InputMethodManager inputMethodManager;

	@BindView(R.id.chat_edit)
	EditText chatEdit;
	@BindView(R.id.chat_talk)
	Button buttonPressToSpeak;
	@BindView(R.id.chat_add)
	ImageView btnMore;
	@BindView(R.id.chat_send)
	TextView buttonSend;

	@BindView(R.id.chat_rv)
	RecyclerView more;
	@BindView(R.id.voice_recorder)
	EaseVoiceRecorderView voiceRecorderView;

	// 加载菜单项
	private List<ChatItemEntity> menuItems;
	private ChatMenuAdapter menuAdapter;

	/**
	 * Parallel to menuTitles: entry i of both arrays forms one menu item, so both must keep the
	 * same length and order.
	 */
	private static int[] menuIcons = { R.drawable.chat_takepic_selector,
			R.drawable.chat_image_selector, R.drawable.chat_location_selector };

	private static int[] menuTitles = { R.string.attach_take_pic,
			R.string.attach_picture, R.string.attach_location };

	/**
	 * Room id, set in loadHistory and read by the voice, text and image send paths.
	 */
	private String chatId;

	@Override
	protected void injectComponent(ActivityInjector activityInjector) {
		activityInjector.inject(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_city_chat;
	}

	public static Intent createIntent(Context context, String chatId,
			String title) {
		final Intent intent = new Intent(context, CityChatActivity.class);
		intent.putExtra("extra_chat_id", chatId);
		intent.putExtra("extra_title", title);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initViews();
		loadHistory();
		markRead();
	}

	private void loadHistory() {
		chatId = getIntent().getStringExtra("extra_chat_id");
		// First page uses "0" as the start cursor and a page size of 10, both passed as strings.
		presenter.fetchChats(chatId, String.valueOf(0), String.valueOf(10));
	}

	private void markRead() {
		presenter.joinRoom(chatId);

	}

	private void initViews() {

		imageButton.setVisibility(View.VISIBLE);
		imageButton.setImageResource(R.drawable.city_chat_members);
		tvTitle.setText(getIntent().getStringExtra("extra_title"));
		chatSwipeRefresh.setOnRefreshListener(this);

		messageAdapter = new ChatMessageAdapter(this, messages, null);
		mChatRecycleView.setLayoutManager(new LinearLayoutManager(this));
		mChatRecycleView.setItemAnimator(new DefaultItemAnimator());
		mChatRecycleView.setAdapter(messageAdapter);
		// Swaps the + button for the send button whenever the field holds text, and back when it
		// is emptied.
		chatEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!TextUtils.isEmpty(s)) {
					btnMore.setVisibility(View.GONE);
					buttonSend.setVisibility(View.VISIBLE);
				} else {
					btnMore.setVisibility(View.VISIBLE);
					buttonSend.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		chatSwipeRefresh.setOnRefreshListener(this);
		buttonPressToSpeak.setOnTouchListener(new VoiceTouchListener());

		// 加载菜单
		menuItems = new LinkedList<ChatItemEntity>();
		// Bounded by menuIcons.length but also indexes menuTitles, so menuTitles must be at least
		// as long.
		for (int i = 0; i < menuIcons.length; i++) {
			ChatItemEntity entity = new ChatItemEntity(menuIcons[i],
					menuTitles[i]);
			menuItems.add(entity);
		}

		menuAdapter = new ChatMenuAdapter(this, menuItems, this);
		// The attachment menu is a four-column grid.
		more.setLayoutManager(new GridLayoutManager(this, 4));
		more.setNestedScrollingEnabled(false);
		more.setHasFixedSize(true);
		more.setAdapter(menuAdapter);
		more.setItemAnimator(new DefaultItemAnimator());
		// Touching the chat list hides the keyboard and attachment grid; returning false lets the
		// list still scroll.
		mChatRecycleView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				more.setVisibility(View.GONE);
				return false;
			}
		});
		
	}

	@Override
	public void onRefresh() {
		// With no messages loaded there is no cursor for an older page, so the spinner just stops.
		if (messages == null || messages.size() == 0) {
			chatSwipeRefresh.setRefreshing(false);
			return;
		}
		// This local chatId is the oldest message's id, used as the cursor for the next older
		// page; this.chatId stays the room id.
		String chatId = messages.get(0).getId();
		presenter.fetchChats(this.chatId, chatId, String.valueOf(10));
	}

	@Override
	public void showChats(List<ChatEntity> chatEntities) {
		chatSwipeRefresh.setRefreshing(false);
		if (chatEntities == null || chatEntities.size() == 0) {
			return;
		}
		// The older page goes in front of the messages already shown.
		messages.addAll(0, chatEntities);
		messageAdapter.notifyDataSetChanged();
		// Equal sizes mean this was the first load, so the list jumps to the newest message.
		// Otherwise the target works out to page size plus 3. For example, 10 prepended to 20
		// gives size 30 and target 30 - (30 - 10 - 3) = 13, just past the new page.
		if (messages.size() == chatEntities.size()) {
			mChatRecycleView.scrollToPosition(messages.size() - 1);
		} else {
			mChatRecycleView.scrollToPosition(messages.size()
					- (messages.size() - chatEntities.size() - 3));
		}
	}

	@Override
	public void clearChats() {
		// Only stops the refresh spinner; the messages already shown are kept.
		chatSwipeRefresh.setRefreshing(false);
	}

	private void hideKeyboard() {
		// Hides only when the soft input mode isn't already hidden and some view has focus, since
		// hiding needs that view's window token.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	class VoiceTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Stops any playback before recording. Whether the touch is consumed is up to
			// handleTouch, and each finished recording becomes a voice message for this room.
			AudioPlayer.stop();
			return voiceRecorderView.handleTouch(v, event,
					new EaseVoiceRecorderView.RecordFinishListener() {
						@Override
						public void onRecordFinished(String voiceFilePath,
								int voiceTimeLength) {
							Logger.log("录音的文件是  " + voiceFilePath + "长度是         "
									+ voiceTimeLength);

							ChatEntity chatEntity = MessageFactory
									.createVoiceMessage(chatId, voiceFilePath,
											voiceTimeLength);
							sendMessage(chatEntity);
						}
					});
		}
	}

	@OnClick({ R.id.ib_title_bar_left, R.id.chat_voice, R.id.chat_edit,
			R.id.chat_send, R.id.chat_add, R.id.ib_title_bar_right })
	void onViewClick(View v) {

		// While the recorder overlay is showing, every click routed here is dropped.
		if (voiceRecorderView.getVisibility() == View.VISIBLE) {
			return;
		}
		switch (v.getId()) {
		case R.id.ib_title_bar_left:
			finish();
			break;
		case R.id.chat_voice:
			hideKeyboard();
			more.setVisibility(View.GONE);
			// Toggles between the text field and the press-to-speak button, hiding keyboard and
			// grid first.
			if (chatEdit.getVisibility() == View.VISIBLE) {
				buttonPressToSpeak.setVisibility(View.VISIBLE);
				chatEdit.setVisibility(View.GONE);
			} else {
				buttonPressToSpeak.setVisibility(View.GONE);
				chatEdit.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.chat_edit:
			editClick(v);
			break;
		case R.id.chat_send:
			// Whitespace-only text is not sent. Clearing the field afterwards makes the text
			// watcher swap the send button back to +.
			if (StringUtils.isNonEmpty(chatEdit.getText().toString().trim())) {
				ChatEntity chatEntity = MessageFactory.createTextMessage(
						chatId, chatEdit.getText().toString().trim());
				sendMessage(chatEntity);
				chatEdit.setText("");
			}
			break;
		case R.id.chat_add:
			toggleMore(v);
			break;
		case R.id.ib_title_bar_right:
			startActivity(CityChatSettingActivity.newIntent(this, chatId));
			break;
		default:
			break;
		}

	}

	private void sendMessage(ChatEntity chatEntity) {
		presenter.sendMessage(chatEntity);
	}

	@Override
	public void showChat(ChatEntity chatEntity) {
		messages.add(chatEntity);
		// Appends a single message at the end, notifies just that insert and smooth-scrolls to it.
		messageAdapter.notifyItemInserted(messages.size() - 1);
		mChatRecycleView.smoothScrollToPosition(messages.size() - 1);
	}

	@Override
	public void onItemClick(int position) {

		final int iconId = menuItems.get(position).getIcon();
		// Dispatch is by icon resource id, not position, so reordering the menu arrays keeps each
		// action with its item; icons without a case do nothing.
		switch (iconId) {
		case R.drawable.chat_image_selector:
			pickFromGallery();
			break;
		case R.drawable.chat_takepic_selector:
			takePhotoWithCamera();
			break;
		default:
			break;
		}
	}

	/**
	 * 点击+号
	 * 
	 * @param view
	 */
	public void toggleMore(View view) {
		// Opening the grid also hides the keyboard; closing it leaves the keyboard alone.
		if (more.getVisibility() == View.GONE) {
			hideKeyboard();
			more.setVisibility(View.VISIBLE);
		} else {
			more.setVisibility(View.GONE);
		}

	}

	public void editClick(View view) {
		if (more.getVisibility() == View.VISIBLE) {
			more.setVisibility(View.GONE);
		}

	}

	@Override
	public void onPickSuccessed(Uri imageUri) {
		// The picked or captured image arrives as a Uri and is turned into a file path before the
		// image message is built.
		final String imageFilePath = com.melnetro.app.modelcard.util.UriPathUtil.getFilePathFromUri(imageUri, this);
		ChatEntity chatEntity = MessageFactory.createImageMessage(chatId,
				imageFilePath);
		sendMessage(chatEntity);
	}
}
