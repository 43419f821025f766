/*
 * Shows a pull-to-refresh list of photographers, fetched page by page from the server along with
 * the logged-in user's id and the device's last known location. onCreateView builds the list view
 * once and hands the same view back whenever the fragment's view is recreated. Pull-down and
 * pull-up both go through loadPhotographers. Its callback either replaces the shared photographers
 * list or adds to it, and stores the server's lastindex as the cursor for the next page. The
 * adapter reads that list directly, and the fragment handles row clicks, opening the tapped
 * photographer's profile.
 */
package com.melnetro.app.modelcard.fragment;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.ProfileIndexActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.PhotoGrapher;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.request.PhotoGrapherRequest;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshListView;

import java.util.List;

/**
 * 首页－摄影师FragmentGroup
 *
 */
public class HomePhotographerFragmentGroup extends BaseFragment
		implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Created once and kept across view recreation. Whether it is null is how onCreateView tells a
	 * first creation from a return.
	 */
	private PullToRefreshListView refreshListView;
	private PhotographerAdapter adapter;
	/**
	 * Shared by the request callback and the adapter. It stays null until the first successful
	 * response, and getCount treats null as an empty list.
	 */
	private List<PhotoGrapher> photographers;

	/**
	 * Paging cursor sent on load-more. It is set from the response's lastindex after each
	 * non-empty page and reset to 0 when a refresh returns nothing. An empty load-more page leaves
	 * it unchanged.
	 */
	private int lastIndex = 0;
	private int pageSize = 20;

	/**
	 * Captured on first creation; getView uses its width to size every picture.
	 */
	DisplayMetrics displayMetrics;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// A reused view must leave its previous parent first, because a view can have only one
		// parent and the new container adds it again.
		if (refreshListView != null) {
			ViewGroup parent = (ViewGroup) refreshListView.getParent();
			if (parent != null) {
				parent.removeView(refreshListView);
			}
		} else {
			displayMetrics = getResources().getDisplayMetrics();
			refreshListView = (PullToRefreshListView) inflater.inflate(R.layout.refresh_listview, null);
			// BOTH enables pull-down, which reloads the first page, and pull-up, which loads the
			// next page.
			refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			refreshListView.setOnRefreshListener(this);
			ListView listView = refreshListView.getRefreshableView();
			adapter = new PhotographerAdapter(getActivity(), this);
			listView.setAdapter(adapter);
			listView.setOnScrollListener(GlobalModel.PauseOnScrollListener());
			refreshListView.setRefreshing();
		}
		return refreshListView;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The date label and request are built only while the fragment is attached to a live
		// activity.
		if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
			String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// A pull-down requests the first page. loadPhotographers(false) then replaces
			// rather than appends.
			loadPhotographers(false);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		loadPhotographers(true);
	}

	/**
	 * Sends the user id, longitude, latitude, start index and page size in one request. For
	 * example, a load-more after a first page whose lastindex was 20 sends "20" and "20". The
	 * method is synchronized on the fragment, so two triggers cannot build requests at once.
	 */
	private synchronized void loadPhotographers(final boolean isLoadMore) {
		Location location = GlobalModel.getInst().mLocationProvider.getLastLocation();
		User user = MoKaApplication.getInstance().getLoginUser();
		// A missing user or location is sent as empty strings. The paging values are the current
		// lastIndex (0 for a refresh) and pageSize.
		PhotoGrapherRequest request = new PhotoGrapherRequest(
				user == null ? "" : user.getId(),
				String.valueOf(location == null ? "" : location.getLongitude()),
				String.valueOf(location == null ? "" : location.getLatitude()),
				String.valueOf(isLoadMore ? lastIndex : 0),
				String.valueOf(pageSize));

		// The callback is attached to the request's handler before MokaRestClient.execute is
		// called at the end of the method.
		new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {

			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				// The response can arrive after the user has left the screen; all UI work is
				// skipped then, because the toasts and the adapter need an attached activity.
				if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
					return;
				}
				// Stops the pull indicator in either direction before the status is checked, so it
				// also stops on an error status.
				if (refreshListView != null && refreshListView.isRefreshing()) {
					refreshListView.onRefreshComplete();
				}
				// Status 0 counts as success; any other status only shows the server's msg as a
				// toast and leaves the list and cursor as they were.
				if (response.status == 0) {
					PhotoGrapherRequest.PhotoGrapherResponse photoGrapherResponse = (PhotoGrapherRequest.PhotoGrapherResponse)response;

					if (isLoadMore) {
						// An empty load-more page keeps both the current list and lastIndex, so
						// the next pull-up asks for the same start index again.
						if (photoGrapherResponse.photoGraphers == null || photoGrapherResponse.photoGraphers.size() == 0) {
							// Notice user that there is no more data!!!
							Toast.makeText(getActivity(), R.string.errcode_no_more_data, Toast.LENGTH_SHORT).show();
						} else {
							// With no earlier page, the response's list itself becomes the backing
							// list, and later pages are added into that same list object.
							if (photographers == null) {
								photographers = photoGrapherResponse.photoGraphers;
							} else {
								photographers.addAll(photoGrapherResponse.photoGraphers);
							}
							lastIndex = photoGrapherResponse.lastindex;
						}
						adapter.notifyDataSetChanged();
					} else {
						// A refresh replaces the whole list, even with null, which getCount shows
						// as zero rows.
						photographers = photoGrapherResponse.photoGraphers;
						if (photographers == null || photographers.size() == 0) {
							// Notice user that there is no data
							lastIndex = 0;
							Toast.makeText(getActivity(), R.string.errcode_no_data, Toast.LENGTH_SHORT).show();
						} else {
							lastIndex = photoGrapherResponse.lastindex;
						}
						adapter.notifyDataSetChanged();
					}
				} else {
					Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
		MokaRestClient.execute(request);
	}

	@Override
	public void onClick(View view) {
		// Every clickable view in a row carries its photographer as a tag, set in getView.
		PhotoGrapher tag = (PhotoGrapher) view.getTag();
		switch (view.getId()) {
			// All three ids fall through to the same profile screen; clicks on any other id do
			// nothing.
			case R.id.iv_photo:
			case R.id.tv_nickname:
			case R.id.rl_photographer_container:
				startActivity(ProfileIndexActivity.getIntentWithUid(getActivity(), tag.getId()));
				break;
		}
	}

	/**
	 * An inner class, so it reads the fragment's photographers and displayMetrics directly. Clicks
	 * go to the listener it is given, which here is the fragment.
	 */
	class PhotographerAdapter extends BaseAdapter {
		private final LayoutInflater inflater;
		private final View.OnClickListener clickListener;

		public PhotographerAdapter(Context context, View.OnClickListener listener) {
			inflater = LayoutInflater.from(context);
			clickListener = listener;
		}

		@Override
		public int getCount() {
			return photographers == null ? 0 : photographers.size();
		}

		@Override
		public Object getItem(int position) {
			return photographers.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id, so ids change when the list is refreshed.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PhotoGrapher photoGrapher = photographers.get(position);

			PhotographerViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listitem_photographer, parent, false);
				holder = PhotographerViewHolder.bind(convertView);
			} else {
				// A recycled row drops the previous bitmaps, so old images do not show while the
				// new ones load.
				holder = (PhotographerViewHolder) convertView.getTag();
				holder.pictureView.setImageBitmap(null);
				holder.pictureView.destroyDrawingCache();
				holder.photoView.setImageBitmap(null);
				holder.photoView.destroyDrawingCache();
			}

			// Scales the picture to full screen width while keeping its aspect ratio. For example,
			// a 1080-pixel screen and a 720x960 photo give a ratio of 1.5 and a height of 1440.
			int screenWidth = displayMetrics.widthPixels;
			float radio = screenWidth * 1.0f / Integer.parseInt(photoGrapher.getPhotoWidth());
			int screenHeight = (int) (radio * Integer.parseInt(photoGrapher.getPhotoHeight()));
			ViewGroup.LayoutParams layoutParams = holder.pictureView.getLayoutParams();
			layoutParams.width = screenWidth;
			layoutParams.height = screenHeight;
			holder.pictureView.setLayoutParams(layoutParams);
			if (!TextUtils.isEmpty(photoGrapher.getPicture())) {
				// Appends the screen width to the image URL, for example "@1080w_1o" on a
				// 1080-pixel-wide screen.
				String pictueUrl = photoGrapher.getPicture() + "@" + screenWidth + "w_1o";
				ImageLoader.getInstance().displayImage(pictueUrl, holder.pictureView, GlobalModel.getInst().mDefaultLargeDisplayOptions);
			}
			if (!TextUtils.isEmpty(photoGrapher.getHead_pic())) {
				ImageLoader.getInstance().displayImage(photoGrapher.getHead_pic(), holder.photoView, GlobalModel.getInst().mDefaultCircleDisplayOptions);
			}
			// Tags and listeners are set on every bind, because a recycled row would otherwise
			// still point at its previous photographer.
			holder.photoView.setTag(photoGrapher);
			holder.nicknameView.setTag(photoGrapher);
			holder.containerView.setTag(photoGrapher);
			holder.photoView.setOnClickListener(clickListener);
			holder.nicknameView.setOnClickListener(clickListener);
			holder.containerView.setOnClickListener(clickListener);
			holder.nicknameView.setText(photoGrapher.getNickname());
			holder.cityView.setText(photoGrapher.getProvinceName());
			// The title is hidden by default. It is shown only when both album name and photo
			// count are non-empty, as the album, a bar, then the count.
			holder.titleView.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(photoGrapher.getAlbumName()) && !TextUtils.isEmpty(photoGrapher.getPhotoNumber())) {
				holder.titleView.setText(photoGrapher.getAlbumName() + "  |  " + photoGrapher.getPhotoNumber()  + "作品");
				holder.titleView.setVisibility(View.VISIBLE);
			}

			return convertView;
		}
	}

	/**
	 * Holds the row's views and is stored in the row's tag by bind, so recycled rows skip the
	 * findViewById lookups.
	 */
	private static class PhotographerViewHolder {
		private ImageView photoView;
		private TextView nicknameView;
		private TextView cityView;
		private TextView titleView;
		private ImageView pictureView;
		private RelativeLayout containerView;

		public static PhotographerViewHolder bind(View convertView) {
			PhotographerViewHolder holder = new PhotographerViewHolder();
			holder.photoView = (ImageView) convertView.findViewById(R.id.iv_photo);
			holder.nicknameView = (TextView) convertView.findViewById(R.id.tv_nickname);
			holder.cityView = (TextView) convertView.findViewById(R.id.tv_city);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.pictureView = (ImageView) convertView.findViewById(R.id.tv_picture);
			holder.containerView = (RelativeLayout) convertView.findViewById(R.id.rl_photographer_container);
			convertView.setTag(holder);
			return holder;
		}
	}
}
