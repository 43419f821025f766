/*
 * Shows a user's comments as a pull-to-refresh list that loads pages from the server and opens a
 * detail screen when a row is tapped. onCreateView reads the uid argument, builds the list and its
 * adapter, and puts the list into its refreshing state. Pulling down or up both go through
 * loadComments, which fills or extends the shared comments list and moves the lastId cursor.
 * CommentAdapter reads that same comments field on every call, so each change to it is followed by
 * notifyDataSetChanged. Each row view carries a CommentViewHolder tag, which onItemClick reads
 * back to find the tapped comment.
 */
package com.melnetro.app.modelcard.fragment;

import android.content.Context;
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
import com.melnetro.app.modelcard.activity.AuctionDetailActivity;
import com.melnetro.app.modelcard.activity.CameraSetActivity;
import com.melnetro.app.modelcard.activity.PhotoDetailActivity;
import com.melnetro.app.modelcard.constants.NetConstants;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.comments.MyComments;
import com.melnetro.app.modelcard.model.util.TimeFormatUtil;
import com.melnetro.app.modelcard.request.MyCommentsRequest;
import com.melnetro.app.modelcard.request.MyCommentsRequest.MyCommentsResponse;
import com.melnetro.app.modelcard.util.StringUtils;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshListView;

import java.util.List;

public class UserCommentListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Backing list shared by the request callback and the adapter; it is null until the first
	 * successful load and is replaced, possibly by null, on each pull-down.
	 */
	private List<MyComments> comments;
	private CommentAdapter adapter;
	private PullToRefreshListView listView;
	/**
	 * Paging cursor holding the id of the last loaded comment, sent on load-more; "0" means start
	 * from the top.
	 */
	private String lastId = String.valueOf(0);
	/**
	 * Number of comments asked for per request, sent as a string.
	 */
	private int pageSize = 20;
	private TimeFormatUtil timeFormatter;
	private String uid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		timeFormatter = new TimeFormatUtil(getActivity());
		// The arguments bundle must carry "uid"; every request for this list is made with it.
		uid = getArguments().getString("uid");

		listView = (PullToRefreshListView) inflater.inflate(R.layout.refresh_listview, null);
		// BOTH lets the user pull down to reload and pull up to fetch the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);

		ListView refreshableView = listView.getRefreshableView();
		adapter = new CommentAdapter(getActivity());
		refreshableView.setAdapter(adapter);
		refreshableView.setOnItemClickListener(this);
		refreshableView.setOnScrollListener(GlobalModel.PauseOnScrollListener());

		// Enters the refreshing state as soon as the view is built; the request callback's
		// onRefreshComplete ends it.
		listView.setRefreshing();

		return listView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tag is set by CommentViewHolder.create, and its comment is the one last bound in
		// getView, so position is not needed; a view with no holder gives null and the tap is
		// ignored.
		CommentViewHolder holder = (CommentViewHolder) view.getTag();
		if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
			return;
		}

		if (holder != null) {
			// Picks the screen by object type: "15" opens the auction screen, "11" and "6" the
			// photo screen (which is also passed the type), "10" the camera-set screen; any other
			// type opens nothing.
			if ("15".equals(holder.comment.getObject_type())) {
				startActivity(AuctionDetailActivity.createIntentWithAuthod(getActivity(), "竞拍详情",
						holder.comment.getObject_id()));
			} else if ("11".equals(holder.comment.getObject_type()) || "6".equals(holder.comment.getObject_type())) {
				startActivity(PhotoDetailActivity.newIntentWithPhotoId(getActivity(),
						holder.comment.getObject_id(), holder.comment.getObject_type()));
			} else if ("10".equals(holder.comment.getObject_type())) {
				startActivity(CameraSetActivity.createIntent(getActivity(), holder.comment.getObject_id()));
			}

		}
	}

	/**
	 * Loads from cursor "0" without appending, so the response replaces the whole list.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
			return;
		}
		// Sets the time of this pull as the last-updated label, with date and time in abbreviated
		// form.
		String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		loadComments(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
			return;
		}
		String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Appends the next page after the current lastId cursor.
		loadComments(true);
	}

	/**
	 * Sends uid, a fixed "2", the cursor ("0" without loadMore) and the page size. The callback drops the result if the
	 * fragment has left its activity.
	 */
	private void loadComments(final boolean loadMore) {
		MyCommentsRequest request = new MyCommentsRequest(uid, "2", loadMore ? lastId : String.valueOf(0),
				String.valueOf(pageSize));
		new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {

			@Override
			public void OnRemoteApiFinish(BasicResponse basicResponse) {
				if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
					return;
				}
				// Ends the refresh indicator before the status check, so it also stops when the
				// request fails.
				if (listView != null && listView.isRefreshing()) {
					listView.onRefreshComplete();
				}

				if (basicResponse.status == 0) {
					MyCommentsResponse response = (MyCommentsResponse) basicResponse;
					if (loadMore) {
						// A null or empty page leaves both the list and the cursor unchanged and
						// only shows the no-more-data toast.
						if (response.myComments != null && response.myComments.size() != 0) {
							if (comments == null) {
								comments = response.myComments;
							} else {
								comments.addAll(response.myComments);
							}
							// The cursor moves to the id of the new last item; for example, after
							// two pages of 20 it is the id of the 40th comment.
							int lastIndex = comments.size() - 1;
							lastId = comments.get(lastIndex).getId();
							adapter.notifyDataSetChanged();
						} else {
							Toast.makeText(getActivity(), R.string.errcode_no_more_data, Toast.LENGTH_SHORT).show();
						}
					} else {
						// Replaces the list even when null. On an empty result the cursor is set to
						// "0".
						comments = response.myComments;
						if (comments == null || comments.size() == 0) {
							lastId = String.valueOf(0);
							adapter.notifyDataSetChanged();
							Toast.makeText(getActivity(), R.string.errcode_no_data, Toast.LENGTH_SHORT).show();
						} else {
							int lastIndex = comments.size() - 1;
							lastId = comments.get(lastIndex).getId();
							adapter.notifyDataSetChanged();
						}
					}
				} else {
					// On a non-zero status the server's message is shown and the list and cursor
					// stay as they were.
					Toast.makeText(getActivity(), basicResponse.msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
		MokaRestClient.execute(request);
	}

	/**
	 * Caches one row's views plus the comment bound to it, so recycled rows skip findViewById and
	 * taps can find their data.
	 */
	private static class CommentViewHolder {
		private MyComments comment;
		private ImageView photoView;
		private ImageView commentPhotoView;
		private TextView nameText;
		private TextView contentText;
		private TextView timeText;
		private ImageView videoIcon;

		public static CommentViewHolder create(View itemView) {
			CommentViewHolder holder = new CommentViewHolder();
			holder.photoView = (ImageView) itemView.findViewById(R.id.iv_photo);
			holder.commentPhotoView = (ImageView) itemView.findViewById(R.id.iv_comment_photo);
			holder.nameText = (TextView) itemView.findViewById(R.id.tv_name);
			holder.contentText = (TextView) itemView.findViewById(R.id.tv_comment);
			holder.timeText = (TextView) itemView.findViewById(R.id.tv_time);
			holder.videoIcon = (ImageView) itemView.findViewById(R.id.video_icon);

			// The tag is how both getView and onItemClick get the holder back from a row view.
			itemView.setTag(holder);

			return holder;
		}
	}

	/**
	 * Non-static, so it reads the fragment's comments and timeFormatter fields directly; item ids
	 * are just positions.
	 */
	class CommentAdapter extends BaseAdapter {

		private final LayoutInflater inflater;

		public CommentAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the list can be drawn before the first load
			// finishes.
			return comments == null ? 0 : comments.size();
		}

		@Override
		public Object getItem(int i) {
			return comments.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CommentViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listitem_comment, parent, false);
				holder = CommentViewHolder.create(convertView);
			} else {
				holder = (CommentViewHolder) convertView.getTag();
				// Clears the recycled row's images first, so the previous comment's pictures don't
				// show while the new ones load.
				holder.photoView.setImageBitmap(null);
				holder.photoView.destroyDrawingCache();
				holder.commentPhotoView.setImageBitmap(null);
				holder.commentPhotoView.destroyDrawingCache();
			}

			// Binds the comment to the holder so that onItemClick can read it from the tapped row.
			holder.comment = comments.get(position);
			ImageLoader.getInstance().displayImage(comments.get(position).getHead_pic(),
					holder.photoView, GlobalModel.getInst().mDefaultCircleDisplayOptions);
			// 评论照片
			holder.videoIcon.setVisibility(View.GONE);
			// Only object types "11" (cover url) and "6" (url) load a picture; for any other type
			// the comment photo stays cleared.
			if (StringUtils.isNonEmpty(comments.get(position).getObject_type())) {
				if (comments.get(position).getObject_type().equals("11")) {
					ImageLoader.getInstance().displayImage(comments.get(position).getCover_url(),
							holder.commentPhotoView, GlobalModel.getInst().mDefaultMiddleDisplayOptions);
				} else if (comments.get(position).getObject_type().equals("6")) {
					ImageLoader.getInstance().displayImage(comments.get(position).getUrl(),
							holder.commentPhotoView, GlobalModel.getInst().mDefaultMiddleDisplayOptions);
				}
			}
			// 用户名
			holder.nameText.setText(comments.get(position).getNickname());

			String contentType = comments.get(position).getType();
			// Padding is reset on each bind because the row may be a recycled one.
			holder.contentText.setCompoundDrawablePadding(0);
			// A text comment shows text with no icon; a like gets the like icon on the left.
			if (String.valueOf(NetConstants.COMMENT_TYPE_TEXT).equals(contentType)) {
				holder.contentText.setText(comments.get(position).getContent());
				holder.contentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			} else if (String.valueOf(NetConstants.COMMENT_TYPE_LIKE).equals(contentType)) {
				holder.contentText.setText("");
				holder.contentText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_n, 0, 0, 0);
			}

			// An empty creation time leaves the time field blank instead of formatting it.
			if (!TextUtils.isEmpty(comments.get(position).getCreateline())) {

				holder.timeText.setText(timeFormatter.getDateYYMMDDHHMMSS(comments.get(position)
						.getCreateline()));
			} else {
				holder.timeText.setText("");
			}

			return convertView;
		}

	}

}
