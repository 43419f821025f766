/*
 * Shows a one-to-one chat between the logged-in user and one friend, loads the conversation from
 * the server page by page, and lets the user send text or picture messages and delete their own
 * messages. The friend comes either as a serialized user in the arguments or as an id that is
 * first resolved through the user-info request, and message requests wait until the friend is
 * known. Pull-down refreshes, sends, deletes and new-message broadcasts all end in fetchData or in
 * edits to mList and the cursor mLastIndex, which the adapter renders. Picture choice is handed to
 * the host activity through OnArticleSelectedListener, and a picked image comes back through
 * setoutPicMessage.
 */
package com.melnetro.app.modelcard.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.BaseFragmentGroupActivity;
import com.melnetro.app.modelcard.activity.ProfileIndexActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.app.PhotoView4HeaderActivity;
import com.melnetro.app.modelcard.constants.NetConstants;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.Message;
import com.melnetro.app.modelcard.model.entity.Notification;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.model.util.TimeFormatUtil;
import com.melnetro.app.modelcard.net.MessagesAPIAdd;
import com.melnetro.app.modelcard.net.MessagesAPIConversations;
import com.melnetro.app.modelcard.net.MessagesAPIDelMessage;
import com.melnetro.app.modelcard.net.UserAPIGetInfo;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.basicsdk.util.BitmapUtils;
import com.bravinix.library.basicsdk.util.FetchImageUtils;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Hosted only by activities that implement OnArticleSelectedListener, which onAttach enforces. The
 * broadcast receiver registered in onCreateView and the delete popup both last only as long as the
 * fragment's view.
 */
@SuppressLint("InflateParams")
public class MesageChatFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> , View.OnClickListener {

	/**
	 * Host activity, set in onAttach; the album and camera choices from the pick-photo dialog are
	 * forwarded to it.
	 */
	private OnArticleSelectedListener mArtListener;
	/**
	 * True when the arguments carry a "uid" instead of a serialized user, so the friend must be
	 * loaded before any messages.
	 */
	private boolean mIsId;
	private PullToRefreshListView mRefreshListView;
	private Button mSendAction;
	private EditText mMessageView;
	private ProgressBar mProgressBar;
	private Adapter mAdapter;
	/**
	 * Null until known. While it is null, fetchData loads the user instead, sendMessage sends
	 * nothing and the receiver ignores broadcasts.
	 */
	private User mFriend;
	private String mUid;
	private NewMessageReceiver mNewMessageReceiver;
	private List<Message> mList;
	private TimeFormatUtil mTimeFormatUtil;
	/**
	 * Id sent as the paging cursor with each conversations request. It is set to the id of mList's
	 * first entry after each load, and reset to "0" before every full reload.
	 */
	private String mLastIndex = String.valueOf(0);
	/**
	 * Page size, sent as a string with each conversations request.
	 */
	private int mPageSize = 21;

	private int mPhotoType;
	private Dialog mPickPhotoDialog;
	protected Uri uri;
	private FetchImageUtils mImageUtil;
	protected Bitmap mBitmap;

	/**
	 * At most one delete popup exists. It is dismissed and dropped before a new one is built and
	 * when the view is destroyed.
	 */
	private PopupWindow msgDelPopWindow;
	private LinearLayout delMsgLinearLayout;
	private TextView delMsgView;
	/**
	 * Root of the inflated layout, kept so showPopUp can build views with its context and compare
	 * screen positions against it.
	 */
	private View fragmeView;




	public MesageChatFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// Fails fast with a clearer message if the host does not implement the listener, since
			// the pick-photo clicks call it without checks.
			this.mArtListener = (OnArticleSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnArticleSelectedListener");
		}
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mUid = "";
		// getArguments() must be non-null, because both branches read from it.
		mIsId = getArguments().getBoolean("is_id", false);
		if (mIsId) {
			mUid = getArguments().getString("uid");
		} else {
			mFriend = (User) getArguments().getSerializable("user");
		}

		mTimeFormatUtil = new TimeFormatUtil(getActivity());
		mNewMessageReceiver = new NewMessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.melnetro.app.modelcard.NEW_MESSAGE");
		// Registered here and unregistered in onDestroyView, so each view lifecycle owns exactly
		// one registration.
		getActivity().registerReceiver(mNewMessageReceiver, filter);

		View view = inflater.inflate(R.layout.fragment_chat, null);

		mMessageView = (EditText) view.findViewById(R.id.et_message);
		mProgressBar = (ProgressBar) view.findViewById(R.id.progressbar);
		mSendAction = (Button) view.findViewById(R.id.btn_send);
		mSendAction.setOnClickListener(this);
		// Starts with the send button shown and the spinner hidden.
		updateSendView(false);

		mRefreshListView = (PullToRefreshListView) view.findViewById(R.id.refreshable_list);
		// Only pulling from the top is enabled, and that gesture loads the next older page.
		mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mRefreshListView.setOnRefreshListener(this);

		ListView listView = mRefreshListView.getRefreshableView();
		listView.setDividerHeight(getActivity().getResources().getDimensionPixelSize(
				R.dimen.default_textview_drawable_padding));
		listView.setSelector(new ColorDrawable(android.R.color.transparent));

		mAdapter = new Adapter(getActivity());
		listView.setAdapter(mAdapter);

		// With only an id, the user-info request runs first and triggers the first message load
		// itself. With a full user, the refresh starts directly.
		if (mIsId) {
			((BaseFragmentGroupActivity) getActivity()).showProgressDialog();
			getUserInfo();
		} else {
			mRefreshListView.setRefreshing();
		}
		fragmeView = view;
		return view;
	}

	@Override
	public void onDestroyView() {
		// Pairs with the registration in onCreateView. Nulling the field afterwards stops a second
		// call from unregistering twice.
		if (mNewMessageReceiver != null) {
			getActivity().unregisterReceiver(mNewMessageReceiver);
		}
		mNewMessageReceiver = null;
		if (msgDelPopWindow != null) {
			msgDelPopWindow.dismiss();
			msgDelPopWindow = null;
		}
		super.onDestroyView();
	}



	@Override
	public void onClick(View v) {
		// The delete text view is compared by identity because it is built in code with no id, so
		// the id switch below could not match it.
		if (delMsgView == v) {
			if (msgDelPopWindow != null) {
				msgDelPopWindow.dismiss();
				msgDelPopWindow = null;
			}
			// Tag set in showPopUp as "position~messageId". The first part is parsed as an int, so
			// a non-numeric position throws.
			String[] tags = ((String) v.getTag()).split("~");
			delMessage(Integer.parseInt(tags[0]), tags[1]);
		} else {
			switch (v.getId()) {
			case R.id.btn_send: {
				String message = mMessageView.getText().toString();
				// Empty input sends nothing, but whitespace-only text is still sent.
				if (!TextUtils.isEmpty(message)) {
					sendMessage(message, null, String.valueOf(NetConstants.MESSAGE_TYPE_TEXT));
				}
				break;
			}
			case R.id.tv_photo: {
				// The adapter tags the avatar with whether the row belongs to the logged-in user,
				// which chooses whose profile opens.
				Boolean isMyself = (Boolean) v.getTag();
				if (isMyself) {
					startActivity(ProfileIndexActivity.getIntentWithUser(getActivity(), MoKaApplication.getInstance()
							.getLoginUser()));
				} else {
					if (mFriend != null)
						startActivity(ProfileIndexActivity.getIntentWithUser(getActivity(), mFriend));
				}
				break;
			}
			case R.id.tv_chart_content: {
				String tag = (String) v.getTag();
				// The tag is "isMyself~position~messageId" from the adapter. Only a three-part tag
				// whose first part is "true" opens the delete popup, so only the user's own
				// messages can be deleted.
				if (tag != null && tag.trim().length() != 0) {
					String[] tags = tag.split("~");
					if (tags != null && tags.length == 3) {
						boolean other = Boolean.parseBoolean(tags[0]);
						if (other)
							showPopUp(v, tags[1], tags[2]);
					}
				}
				break;
			}
			case R.id.img_pic_content: {
				// Expects an Integer position tag and opens the photo viewer with that message's
				// content.
				int position = (Integer) v.getTag();
				startActivity(PhotoView4HeaderActivity.createIntent(getActivity(), mList.get(position).getContent()));
				break;
			}
			case R.id.tv_choose_frome_album: {
				dismissPickPhotoDialog();
				mArtListener.onPictureListener();
				break;
			}
			case R.id.tv_choose_frome_camera: {
				dismissPickPhotoDialog();
				mArtListener.onCameraListener();
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * Places a one-item delete bubble next to v, above it when there is room. With v at screen
	 * y=800, height 100, and the fragment top at y=150, 800-100=700 exceeds 150, so the bubble
	 * shows at y=700 with the first background; otherwise it goes below, at y plus height, with
	 * the second. The x value centres it on v: x=100, width 300, popup width 120 gives
	 * 100+(300-120)/2=190.
	 */
	private void showPopUp(View v, String position, String msgId) {
		if (msgDelPopWindow != null) {
			msgDelPopWindow.dismiss();
			msgDelPopWindow = null;
		}
		int[] contextViewlocation = new int[2];
		v.getLocationOnScreen(contextViewlocation);
		int[] frameLocation = new int[2];
		fragmeView.getLocationOnScreen(frameLocation);

		// The bubble's layout and text view are built once and reused; only the PopupWindow is
		// recreated on each call.
		if (delMsgLinearLayout == null) {
			delMsgLinearLayout = new LinearLayout(fragmeView.getContext());
			delMsgView = new TextView(fragmeView.getContext());
			delMsgView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			delMsgView.setText(R.string.message_del);
			delMsgView.setTextColor(getResources().getColor(R.color.c1));
			delMsgView.setTextSize(getResources().getDimension(R.dimen.h8));
			delMsgView.setGravity(Gravity.CENTER);

			delMsgView.setOnClickListener(this);
			delMsgLinearLayout.addView(delMsgView);
		}
		// Tag format: "position~messageId", read back in onClick
		delMsgView.setTag(position + "~" + msgId);
		msgDelPopWindow = new PopupWindow(delMsgLinearLayout, getResources().getInteger(
				R.integer.message_del_popwin_width), getResources()
				.getInteger(R.integer.message_del_popwin_height));
		msgDelPopWindow.setAnimationStyle(R.style.chat_text_del_tips_style);

		// Being focusable and outside-touchable, with a background drawable set, lets a tap
		// outside dismiss the popup.
		msgDelPopWindow.setFocusable(true);
		msgDelPopWindow.setTouchable(true);
		msgDelPopWindow.setOutsideTouchable(true);
		msgDelPopWindow.setClippingEnabled(true);
		if (contextViewlocation[1] - v.getHeight() > frameLocation[1]) {
			msgDelPopWindow.setBackgroundDrawable(this.getResources().getDrawable(
					R.drawable.msg_del_tips1));
			msgDelPopWindow.showAtLocation(v, Gravity.NO_GRAVITY, contextViewlocation[0]
					+ (v.getWidth() - msgDelPopWindow.getWidth()) / 2, contextViewlocation[1] - v.getHeight());
		} else {
			msgDelPopWindow.setBackgroundDrawable(this.getResources().getDrawable(
					R.drawable.msg_del_tips2));
			msgDelPopWindow.showAtLocation(v, Gravity.NO_GRAVITY, contextViewlocation[0]
					+ (v.getWidth() - msgDelPopWindow.getWidth()) / 2, contextViewlocation[1] + v.getHeight());
		}
	}


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull events can arrive after the fragment is detached, so it returns before touching the
		// activity.
		if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
			return;
		}

		String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// true means the fetched page is put before the current list.
		fetchData(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	/**
	 * Returns an empty string rather than null when no id is known.
	 */
	private String getUid() {
		if (mIsId) {
			return TextUtils.isEmpty(mUid) ? "" : mUid;
		} else {
			return mFriend == null ? "" : mFriend.getId();
		}
	}

	/**
	 * Swaps the send button for the progress bar while a send is in flight, so a second send
	 * cannot start.
	 */
	private void updateSendView(boolean isSending) {
		if (isSending) {
			mSendAction.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			mSendAction.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Resolves the friend from getUid(). On success it replaces mFriend and loads messages only
	 * when the returned user differs by toString() from the current one, so looking up the same
	 * user again does not reload. It always dismisses the host's progress dialog, which requires a
	 * BaseFragmentGroupActivity host.
	 */
	private void getUserInfo() {
		UserAPIGetInfo api = new UserAPIGetInfo(getUid());
		new MokaHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {

			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
					return;
				}
				((BaseFragmentGroupActivity) getActivity()).dismissProgressDialog();
				// Ends any pull-refresh spinner whatever the outcome.
				if (mRefreshListView != null && mRefreshListView.isRefreshing()) {
					mRefreshListView.onRefreshComplete();
				}
				if (response.status == 0) {
					UserAPIGetInfo.UserAPIGetInfoResponse r = (UserAPIGetInfo.UserAPIGetInfoResponse) response;
					if (mFriend == null || !mFriend.toString().equals(r.mUser.toString())) {
						mFriend = r.mUser;
						
						// false replaces the list instead of prepending to it.
						fetchData(false);
					}
				} else {
					Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
		MokaRestClient.execute(api);
	}

	/**
	 * The message with the given id is removed on success. After a removal, the cursor moves to
	 * the new oldest message, or back to "0" if the list is now empty.
	 */
	private void delMessage(final int position, final String id) {
		MessagesAPIDelMessage api = new MessagesAPIDelMessage(MoKaApplication.getInstance().getLoginUser()
				.getId(), id);
		new MokaHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {

			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
					return;
				}
				if (mRefreshListView != null && mRefreshListView.isRefreshing()) {
					mRefreshListView.onRefreshComplete();
				}
				if (response.status == 0) {
					// Removes only the first entry whose id matches; the list is searched by id,
					// not by position.
					for (int i = 0; i < mList.size(); i++) {
						if (id.equals(mList.get(i).getId())) {
							mList.remove(i);
							break;
						}
					}
					if (mList.size() > 0) {
						mLastIndex = mList.get(0).getId();
						mAdapter.notifyDataSetChanged();
						// Scrolls to the last entry after the removal.
						mRefreshListView.getRefreshableView().setSelection(mList
								.size() - 1);
					} else {
						mLastIndex = String.valueOf(0);
						mAdapter.notifyDataSetChanged();
					}

				} else {
					Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
		MokaRestClient.execute(api);
	}

	/**
	 * With no friend yet, it resolves the user first, and that callback comes back with isLoadMore
	 * false. On a load-more the new page goes before the current list: [m5,m6,m7] plus page
	 * [m2,m3,m4] becomes [m2..m7] and the cursor becomes m2's id. A plain load replaces the list.
	 * Both scroll to the last entry, while an empty load-more keeps the list and cursor and shows
	 * a toast.
	 */
	private void fetchData(final boolean isLoadMore) {
		if (mFriend == null) {
			getUserInfo();
			return;
		}
		MessagesAPIConversations api = new MessagesAPIConversations(MoKaApplication.getInstance().getLoginUser().getId(),
				mFriend.getId(), mLastIndex, String.valueOf(mPageSize));
		new MokaHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {

			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
					return;
				}

				if (mRefreshListView != null && mRefreshListView.isRefreshing()) {
					mRefreshListView.onRefreshComplete();
				}

				if (response.status == 0) {
					MessagesAPIConversations.MessagesAPIConversationsResponse r = (MessagesAPIConversations.MessagesAPIConversationsResponse) response;
					if (isLoadMore) {
						if (r.mList == null || r.mList.size() == 0) {
							Toast.makeText(getActivity(), R.string.errcode_no_more_data, Toast.LENGTH_SHORT)
									.show();
						} else {
							if (mList == null) {
								mList = r.mList;
							} else {
								// Appending the old list to the response list keeps the new page
								// first.
								r.mList.addAll(mList);
								mList = r.mList;
							}
							mLastIndex = mList.get(0).getId();
							mAdapter.notifyDataSetChanged();
							mRefreshListView.getRefreshableView().setSelection(mList.size() - 1);
						}
					} else {
						mList = r.mList;
						// An empty or null result still notifies the adapter so the old rows
						// vanish, and mLastIndex keeps its previous value.
						if (mList == null || mList.size() == 0) {
							mAdapter.notifyDataSetChanged();
							Toast.makeText(getActivity(), R.string.errcode_no_data, Toast.LENGTH_SHORT)
									.show();
						} else {
							mLastIndex = mList.get(0).getId();
							mAdapter.notifyDataSetChanged();
							mRefreshListView.getRefreshableView().setSelection(mList.size() - 1);
						}
					}
				} else {
					Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
		MokaRestClient.execute(api);
	}

	/**
	 * The image message type with a bitmap sends the image as a stream. Any other type sends
	 * content as text. Nothing is sent while mFriend is still null.
	 */
	private void sendMessage(String content, Bitmap b, String messageType) {
		if (mFriend != null) {
			updateSendView(true);
			MessagesAPIAdd api;
			// The bitmap route needs both the image type and a non-null bitmap. An image type
			// without a bitmap falls back to sending content as text.
			if (messageType.equals(String.valueOf(NetConstants.MESSAGE_TYPE_IMAGE)) && (b != null)) {
				api = new MessagesAPIAdd(MoKaApplication.getInstance().getLoginUser().getId(), mFriend.getId(),
						BitmapUtils.BitmapToInputStream(b), messageType);
			} else {
				api = new MessagesAPIAdd(MoKaApplication.getInstance().getLoginUser().getId(),
						mFriend.getId(), content, messageType);
			}
			new MokaHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {

				@Override
				public void OnRemoteApiFinish(BasicResponse response) {
					if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
						return;
					}

					// Restores the send button whether the send succeeded or failed.
					updateSendView(false);
					if (mRefreshListView != null && mRefreshListView.isRefreshing()) {
						mRefreshListView.onRefreshComplete();
					}
					if (response.status == 0) {
						mMessageView.setText(null);
						// Resets the cursor so the reload starts from scratch and shows the sent
						// message.
						mLastIndex = String.valueOf(0);
						fetchData(false);
					} else {
						Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
					}
				}
			});
			MokaRestClient.execute(api);
		}
	}

	/**
	 * Renders mList with two row layouts, one for the logged-in user's messages and one for the
	 * friend's, filling avatar, content and time for each row.
	 */
	class Adapter extends BaseAdapter {

		private final LayoutInflater mInflater;

		/**
		 * View type values are 1 and 2, so getViewTypeCount must be above 2.
		 */
		private final int ITEM_VIEW_TYPE_FRIEND = 1;
		private final int ITEM_VIEW_TYPE_MYSELF = 2;

		public Adapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		private boolean isMyself(int position) {
			return UserModel.isMyself(mList.get(position).getUid());
		}

		@Override
		public int getItemViewType(int position) {
			return isMyself(position) ? ITEM_VIEW_TYPE_MYSELF : ITEM_VIEW_TYPE_FRIEND;
		}

		@Override
		public int getViewTypeCount() {
			// Must exceed every value from getItemViewType; with types 1 and 2, a count of 3
			// satisfies that.
			return 3;
		}

		@Override
		public int getCount() {
			// Zero before the first load, while mList is still null.
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is the position, not the message id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// The ListView hands back recycled views by view type, so a reused convertView already
			// has the matching layout and its ViewHolder tag.
			if (convertView == null) {
				if (isMyself(position)) {
					convertView = mInflater.inflate(R.layout.listitem_message_chart_myself, null);
					holder = ViewHolder.findAndCacheViews(convertView);
					convertView.setTag(holder);
				} else {
					convertView = mInflater.inflate(R.layout.listitem_message_chart_friend, null);
					holder = ViewHolder.findAndCacheViews(convertView);
					convertView.setTag(holder);
				}
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String headerPic;
			if (isMyself(position)) {
				headerPic = MoKaApplication.getInstance().getLoginUser().getHead_pic();
			} else {
				// mFriend is set before any load fills mList, so it is non-null here.
				headerPic = mFriend.getHead_pic();
			}
			ImageLoader.getInstance().displayImage(
					NetConstants.getThumbnailPhotoUrl(headerPic), holder.mPhotoView,
					GlobalModel.getInst().mDefaultCircleDisplayOptions);
			// Tag and listener are set again on every bind because rows are recycled.
			holder.mPhotoView.setTag(isMyself(position));
			holder.mPhotoView.setOnClickListener(MesageChatFragment.this);

			// Image messages show no text, so their text view gets no tag or listener.
			if (mList.get(position).getType() != null
					&& mList.get(position).getType().equals(String.valueOf(NetConstants.MESSAGE_TYPE_IMAGE))) {
				holder.mContentView.setVisibility(View.GONE);

			} else {
				holder.mContentView.setText(mList.get(position).getContent());
				holder.mContentView.setVisibility(View.VISIBLE);
				// Tag format: "isMyself~position~messageId", read back in onClick
				holder.mContentView.setTag(isMyself(position) + "~" + position
						+ "~" + mList.get(position).getId());
				holder.mContentView.setOnClickListener(MesageChatFragment.this);
			}

			// Only the first row shows a timestamp, taken from that message's creation time.
			if (position == 0) {
				holder.mTimeView.setVisibility(View.VISIBLE);
				holder.mTimeView.setText(mTimeFormatUtil.getDateYYMMDDHHMMSS(mList.get(position)
						.getCreateline()));
			} else {
				holder.mTimeView.setVisibility(View.GONE);
			}

			return convertView;
		}
	}

	/**
	 * Caches the three child views of a row so getView does not look them up on each bind.
	 */
	private static class ViewHolder {
		private TextView mTimeView;
		private ImageView mPhotoView;
		private TextView mContentView;


		public static ViewHolder findAndCacheViews(View view) {
			ViewHolder holder = new ViewHolder();

			holder.mTimeView = (TextView) view.findViewById(R.id.tv_chart_time);
			holder.mContentView = (TextView) view.findViewById(R.id.tv_chart_content);
			holder.mPhotoView = (ImageView) view.findViewById(R.id.tv_photo);
			view.setTag(holder);
			return holder;
		}
	}

	/**
	 * Handles the new-message broadcast registered in onCreateView and ignores it after detachment
	 * or before the friend is known.
	 */
	class NewMessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
				return;
			}
			if (context == null || intent == null || mFriend == null) {
				return;
			}
			if ("com.melnetro.app.modelcard.NEW_MESSAGE".equals(intent.getAction())) {
				Notification n = (Notification) intent
						.getSerializableExtra("notification");
				// Reloads only for notifications from the friend on this screen. MainActivity's
				// unread-count refresh carries none.
				if (n != null && mFriend.getId().equals(n.getNid())) {
					// A full reload from the start picks up the incoming message.
					mLastIndex = String.valueOf(0);
					fetchData(false);
				}
			}

		}
	}

	/**
	 * Does nothing when the dialog was never created or is already hidden.
	 */
	private void dismissPickPhotoDialog() {
		if (mPickPhotoDialog != null && mPickPhotoDialog.isShowing()) {
			mPickPhotoDialog.dismiss();
		}
	}

	protected int getPhotoType() {
		return mPhotoType;
	}

	/**
	 * Records the photo type for getPhotoType and shows the album-or-camera dialog, building it
	 * only on first use. Its two choices are handled in onClick, which dismisses the dialog and
	 * calls the host listener.
	 */
	public void showPickPhotoDialog(int pt, boolean isShare) {
		if (getActivity().isFinishing()) {
			return;
		}
		// The image helper is created on the first call.
		if (mImageUtil == null) {
			mImageUtil = new FetchImageUtils(getActivity());
		}
		mPhotoType = pt;
		if (mPickPhotoDialog == null) {
			mPickPhotoDialog = new Dialog(getActivity(), R.style.TransparentDialogStyle);
			View layout = this.getActivity().getLayoutInflater().inflate(R.layout.dialog_pick_photo, null);
			layout.findViewById(R.id.tv_choose_frome_album).setOnClickListener(this);
			layout.findViewById(R.id.tv_choose_frome_camera).setOnClickListener(this);
			mPickPhotoDialog.setContentView(layout);
		}
		if (!mPickPhotoDialog.isShowing()) {
			mPickPhotoDialog.show();
		}
	}

	/**
	 * Recycles the previous bitmap first, then decodes the new image from the content resolver and
	 * sends it as an image message with empty text. A null uri or a failed decode shows the
	 * take-photo error toast instead.
	 */
	public void setoutPicMessage(Uri uri) {
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
			System.gc();
		}
		if (uri != null) {
			InputStream in = null;
			try {
				in = getActivity().getContentResolver().openInputStream(uri);
				mBitmap = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
			if (mBitmap != null) {
				sendMessage("", mBitmap, String.valueOf(NetConstants.MESSAGE_TYPE_IMAGE));
			} else {
				Toast.makeText(getActivity(), R.string.errcode_take_photo, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getActivity(), R.string.errcode_take_photo, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Implemented by the host activity. The fragment calls it for the album and camera choices in
	 * the pick-photo dialog.
	 */
	public interface OnArticleSelectedListener {
		public void onPictureListener();

		public void onCameraListener();
	}

}
