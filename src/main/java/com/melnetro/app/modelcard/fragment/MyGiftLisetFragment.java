/*
 * Shows a pull-to-refresh list of virtual-goods entries fetched page by page with
 * MyVirtualGoodsRequest, each row showing the sender's avatar and nickname, a thumbnail of the
 * related object, the gift image, a description and a formatted time. Pulling down resets the
 * lastId cursor and replaces the gifts list. Pulling up keeps the cursor and appends the next
 * page. Both paths go through loadGifts, whose callback updates gifts and lastId and refreshes
 * GiftAdapter, which reads gifts directly. Tapping a row opens the related photo, and tapping an
 * avatar opens the sender's profile.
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
import com.melnetro.app.modelcard.activity.PhotoDetailActivity;
import com.melnetro.app.modelcard.activity.ProfileIndexActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.MyVirtualGood;
import com.melnetro.app.modelcard.model.util.TimeFormatUtil;
import com.melnetro.app.modelcard.request.MyVirtualGoodsRequest;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshListView;

import java.util.List;

public class MyGiftLisetFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
PullToRefreshBase.OnRefreshListener2<ListView>{

	private List<MyVirtualGood> gifts;
	private PullToRefreshListView pullListView;
	private GiftAdapter adapter;
	/**
	 * Paging cursor sent with every request: "0" asks for the first page, and after each non-empty
	 * response it becomes the uvg id of the last loaded entry.
	 */
	private String lastId = String.valueOf(0);
	private int pageSize = 20;
	private TimeFormatUtil timeFormatter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		timeFormatter = new TimeFormatUtil(getActivity());
		// The inflated PullToRefreshListView is the fragment's whole view, so it is inflated
		// without a parent and returned as is.
		pullListView = (PullToRefreshListView) inflater.inflate(R.layout.refresh_listview, null);
		// BOTH lets the list fire onPullDownToRefresh (reload) and onPullUpToRefresh (next page).
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.setOnRefreshListener(this);
		
		ListView listView = pullListView.getRefreshableView();
		adapter = new GiftAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(GlobalModel.PauseOnScrollListener());
		
		// Shows the refreshing indicator as soon as the view exists; loadGifts' callback closes it
		// with onRefreshComplete.
		pullListView.setRefreshing();
		return pullListView;
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Row views get their GiftHolder tag in bindHolder, and getView stores the bound entry in
		// it, so the tag carries the clicked gift.
		GiftHolder holder = (GiftHolder) arg1.getTag()  ;
		if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
			if (null != holder) {
				// Opens the photo detail for the object the gift was sent on, using its
				// from_object id and type.
				startActivity(PhotoDetailActivity.newIntentWithPhotoId(getActivity(), holder.gift.getFrom_object_id(), holder.gift.getFrom_object_type()));
			}
		}
	}
	
	/**
	 * Caches a row's child views and the entry currently shown in it, so recycled rows skip
	 * findViewById and clicks can read the entry.
	 */
	private static class GiftHolder {
		private ImageView photoView;
		private ImageView commentPhotoView;
		private ImageView giftImageView;
		private TextView nameView;
		private TextView commentView;
		private TextView timeView;
		private MyVirtualGood gift;
		private ImageView videoIcon;
		
		/**
		 * Looks each view up once and stores the holder as the row's tag, which getView and
		 * onItemClick later read back.
		 */
		public static GiftHolder bindHolder(View view) {
			GiftHolder holder = new GiftHolder();
			holder.photoView = (ImageView) view.findViewById(R.id.iv_photo);
			holder.commentPhotoView = (ImageView) view.findViewById(R.id.iv_comment_photo);
			holder.nameView = (TextView) view.findViewById(R.id.tv_name);
			holder.commentView = (TextView) view.findViewById(R.id.tv_comment);
			holder.timeView = (TextView) view.findViewById(R.id.tv_time);
			holder.videoIcon = (ImageView) view.findViewById(R.id.video_icon);
			holder.giftImageView = (ImageView) view.findViewById(R.id.image_gift);
			view.setTag(holder);
			return holder;
		}
	}
	
	/**
	 * Reads the fragment's gifts field on every call, so replacing or extending gifts only shows
	 * after notifyDataSetChanged.
	 */
	class GiftAdapter extends BaseAdapter {

		private final LayoutInflater inflater;

		public GiftAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return null == gifts ? 0 : gifts.size();
		}

		@Override
		public Object getItem(int position) {
			return gifts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GiftHolder holder;
			if (convertView == null) {
				// Inflating against the parent with attach false gives the row the list's layout
				// params while leaving attachment to the ListView.
				convertView = inflater.inflate(R.layout.list_myvrgood, parent, false);
				holder = GiftHolder.bindHolder(convertView);
			} else {
				holder = (GiftHolder) convertView.getTag();
				// A recycled row still holds the previous entry's pictures, so they are cleared
				// before new loads start.
				holder.photoView.setImageBitmap(null);
				holder.photoView.destroyDrawingCache();
				holder.commentPhotoView.setImageBitmap(null);
				holder.commentPhotoView.destroyDrawingCache();
			}
			holder.gift = gifts.get(position);
			
			// Appends a size suffix built from a tenth of the screen width to the gift image URL;
			// with a width of 1080 both numbers in it are 108.
			ImageLoader.getInstance().displayImage(holder.gift.getVgoods_img() + "@" + MoKaApplication.getInstance().screenWidth / 10 + "w_" + MoKaApplication.getInstance().screenWidth / 10 + "h_1o_.png", holder.giftImageView);
			
			// Type "6" loads the object's url and hides the video icon; any other type loads its
			// cover url and shows the icon.
			if (holder.gift.getFrom_object_type().equals("6")) {
				ImageLoader.getInstance().displayImage(holder.gift.getObjectData().getUrl(), holder.commentPhotoView,  GlobalModel.getInst().mDefaultRoundDisplayOptions);
				holder.videoIcon.setVisibility(View.GONE);
			} else {
				ImageLoader.getInstance().displayImage(holder.gift.getObjectData().getCover_url(), holder.commentPhotoView,  GlobalModel.getInst().mDefaultRoundDisplayOptions);
				holder.videoIcon.setVisibility(View.VISIBLE);
			}
			ImageLoader.getInstance().displayImage(holder.gift.getFromUser().getHead_pic(), holder.photoView, GlobalModel.getInst().mDefaultRoundDisplayOptions);
			// The avatar's tag holds the sender's user id, which onClick reads to open that
			// profile.
			holder.photoView.setTag(gifts.get(position).getFromUser().getId());
			holder.photoView.setOnClickListener(MyGiftLisetFragment.this);
			holder.nameView.setText(holder.gift.getFromUser().getNickname());
			holder.commentView.setText(holder.gift.getDescription());
			// The time is always written, blank when missing, because a recycled row would
			// otherwise keep the previous entry's time.
			if (!TextUtils.isEmpty(holder.gift.getCreate_time())) {
				holder.timeView.setText(timeFormatter.getDateYYMMDDHHMMSS(holder.gift.getCreate_time()));
			} else {
				holder.timeView.setText("");
			}

			return convertView;
		}
	}


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
			// Labels the refresh header with the current date and time, abbreviated.
			String label = DateUtils.formatDateTime(getActivity(),
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
					| DateUtils.FORMAT_SHOW_DATE
					| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy()
			.setLastUpdatedLabel(label);
			// Resetting the cursor to "0" makes this a reload from the first page that replaces
			// the list.
			lastId = String.valueOf(0);
			loadGifts(false);
		}
	}


	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
			String label = DateUtils.formatDateTime(getActivity(),
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
					| DateUtils.FORMAT_SHOW_DATE
					| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// Keeps lastId as it is, so the request continues after the last loaded entry.
			loadGifts(true);
		}
	}

	/**
	 * Builds the request from lastId and pageSize and runs it; isNeedNext chooses in the callback
	 * between appending (true) and replacing (false).
	 */
	private void loadGifts(final boolean isNeedNext) {
		MyVirtualGoodsRequest myVirtualGoodsRequest = new MyVirtualGoodsRequest("2", lastId, String.valueOf(pageSize));
		MokaHttpResponseHandler myVirtualGoodsResponseHandler = new MokaHttpResponseHandler(myVirtualGoodsRequest, new BasicResponse.APIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				// The response may arrive after the fragment has left its activity, in which case
				// nothing is touched.
				if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
					// Ends the refresh indicator whatever the status, so a failed request does not
					// leave it spinning.
					if (null != pullListView && pullListView.isRefreshing()) {
						pullListView.onRefreshComplete();
					}

					if (response.status == 0) {
						MyVirtualGoodsRequest.MyVirtualGoodsResponse rsp = (MyVirtualGoodsRequest.MyVirtualGoodsResponse) response;

						if (isNeedNext) {
							// An empty next page only shows a toast; gifts and lastId stay as they
							// were, so the next pull-up asks for the same page again.
							if (rsp.goods == null || rsp.goods.size() == 0) {
								Toast.makeText(getActivity(), R.string.errcode_no_more_data, Toast.LENGTH_SHORT).show();
							} else {
								// gifts is still null when no earlier load returned entries.
								if (gifts == null) {
									gifts = rsp.goods;
								} else {
									gifts.addAll(rsp.goods);
								}
								// Moves the cursor to the newest tail, e.g. if the last appended
								// entry has uvg id "57", the next pull-up sends "57".
								lastId = gifts.get(gifts.size() - 1).getUvg_id();
								adapter.notifyDataSetChanged();
							}
						} else {
							// Replaces the list even with null or empty, which clears the rows;
							// lastId then stays "0".
							gifts = rsp.goods;
							if (rsp.goods == null || rsp.goods.size() == 0) {
								Toast.makeText(getActivity(), R.string.errcode_no_data, Toast.LENGTH_SHORT).show();
								adapter.notifyDataSetChanged();
							} else {
								lastId = gifts.get(gifts.size() - 1).getUvg_id();
								adapter.notifyDataSetChanged();
							}
						}
					} else {
						// A non-zero status shows the server message and leaves gifts unchanged.
						Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		MokaRestClient.execute(myVirtualGoodsRequest);
	}
	
	@Override
	public void onClick(View view) {
		// Only the avatar view registers this listener, with a user id tag set in getView.
		switch (view.getId()) {
		case R.id.iv_photo:
			startActivity(ProfileIndexActivity.getIntentWithUid(getActivity(), (String) view.getTag()));
			break;

		default:
			break;
		}
	}
	
}
