/*
 * Lists one user's albums vertically with a swipe-enabled list, and lets the owner delete albums
 * or add new ones. onCreateView reads the target user from the fragment arguments and sets the
 * list up differently for the owner and for other users. Every onResume calls loadAlbums, which
 * fetches the albums from the server, keeps only one album type, and refreshes AlbumCoverAdapter.
 * deleteAlbum sends a delete request and reloads the list on success. The loading indicator shown
 * before a delete is hidden by whichever callback finishes.
 */
package com.melnetro.app.modelcard.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.AlbumPhotosCoverCreateActivity;
import com.melnetro.app.modelcard.activity.AlbumUploadPhotoActivity;
import com.melnetro.app.modelcard.activity.BaseFragmentGroupActivity;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.Album;
import com.melnetro.app.modelcard.model.entity.AlbumPhoto;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.request.AlbumDeleteRequest;
import com.melnetro.app.modelcard.request.AlbumListRequest;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.uicomp.widget.swipelistview.BaseSwipeListViewListener;
import com.bravinix.library.uicomp.widget.swipelistview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public class AlbumPhotosCoverFragment2 extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	protected SwipeListView listView;
	protected AlbumCoverAdapter adapter;
	private Button addButton;

	/**
	 * Shared by the adapter, the delete button and openAlbum; it is filled only in the loadAlbums
	 * callback.
	 */
	private List<Album> albums;

	private User user;
	private String uid;
	private boolean useId;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		uid = "";
		// Arguments must be set. With "is_id" true only the "uid" string is used; otherwise a
		// serialized User under "user" supplies the id.
		useId = getArguments().getBoolean("is_id",false);
		if (useId) {
			uid = getArguments().getString("uid");
		} else {
			user = (User) getArguments().getSerializable("user");
		}
		albums = new ArrayList<Album>();

		listView = (SwipeListView) inflater.inflate(
				R.layout.refresh_swipelistview, null);

		View footer = inflater.inflate(R.layout.activity_add_album, null);
		addButton = (Button) footer.findViewById(R.id.album_add_btn);
		addButton.setText(getResources().getString(R.string.add_album_photo));
		addButton.setOnClickListener(this);
		// The add footer and swipe-to-delete are enabled only when the shown user is the signed-in
		// user.
		if (UserModel.isMyself(getUserId())) {
			listView.addFooterView(footer);
		}
		adapter = new AlbumCoverAdapter(getActivity());
		listView.setAdapter(adapter);
		if (UserModel.isMyself(getUserId())) {
			// The owner gets swipe mode 1 and receives row taps through SwipeActionHandler. Other
			// users get swipe mode 0 and the plain item click listener.
			listView.setSwipeMode(1);
			listView.setSwipeListViewListener(new SwipeActionHandler());
		} else {
			listView.setSwipeMode(0);
			listView.setOnItemClickListener(this);
		}

		listView.setSwipeActionLeft(0);
		listView.setSwipeActionRight(0);
		// The left offset leaves 80 dp of the row visible, and the right offset of 0 dp equals the
		// full screen width.
		listView.setOffsetLeft(calcOffset(80));
		listView.setOffsetRight(calcOffset(0)); // right side offset

		return listView;
	}

	/**
	 * Returns the screen width in pixels minus the given dp in pixels. For example, at 1080 px
	 * wide and density 3, 80 dp gives 1080 - 240 = 840.
	 */
	private int calcOffset(int dp) {
		final DisplayMetrics metrics = getResources().getDisplayMetrics();
		int width = metrics.widthPixels - (int) (dp * metrics.density);
		return width;
	}

	private void loadAlbums() {
		AlbumListRequest request = new AlbumListRequest(getUserId());
		new MokaHttpResponseHandler(request,
				new BasicResponse.APIFinishCallback() {

					@Override
					public void OnRemoteApiFinish(
							BasicResponse response) {
						// The response can arrive after the fragment is detached or its activity
						// is finishing; touching the views or the activity then is skipped.
						if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
							return ;
						}
						((BaseFragmentGroupActivity) getActivity()).hideLoading();
						if (response.status == 0) {
							AlbumListRequest.AlbumListResponse albumsRes = (AlbumListRequest.AlbumListResponse) response;
							// When the string form of the current list equals that of the full
							// response list, the list and the add button are left as they are.
							if (albums != null
									&& albums.toString().equals(
											albumsRes.albums.toString())) {
								// 数据一样不刷新界面
							} else {
								albums.clear();
								for (int i = 0;i < albumsRes.albums.size();i++) {
									// Only albums whose type is exactly the string "2" are shown;
									// other types are dropped from the response.
									if (albumsRes.albums.get(i).getAlbumType().equals("2")) {
										albums.add(albumsRes.albums.get(i));
									}
								}
								adapter.notifyDataSetChanged();
								addButton.setVisibility(View.VISIBLE);
							}
						} else {
							Toast.makeText(getActivity(), response.msg,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		MokaRestClient.execute(request);
	}

	private void deleteAlbum(Album album) {
		AlbumDeleteRequest request = new AlbumDeleteRequest(getUserId(),
				album.getAlbumId());
		new MokaHttpResponseHandler(request,
				new BasicResponse.APIFinishCallback() {

					@Override
					public void OnRemoteApiFinish(
							BasicResponse response) {
						if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
							return ;
						}
						if (response.status == 0) {
							// On success the loading indicator stays up until the reload's
							// callback hides it.
							loadAlbums();
						} else {
							((BaseFragmentGroupActivity) getActivity()).hideLoading();
							Toast.makeText(getActivity(), response.msg,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		MokaRestClient.execute(request);
	}

	/**
	 * Never returns null: a missing uid or user gives an empty string.
	 */
	private String getUserId() {
		if (useId) {
			return uid == null?"":uid;
		} else {
			return user == null ? "" : user.getId();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.album_add_btn:
			startActivity(AlbumPhotosCoverCreateActivity.createIntent(
					getActivity(), getResources().getString(
							R.string.album_photos_add)));
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		loadAlbums();
	}

	class SwipeActionHandler extends BaseSwipeListViewListener {
		@Override
		public void onClickFrontView(int position) {
			super.onClickFrontView(position);
			openAlbum(position);
		};

		@Override
		public void onStartOpen(int position, boolean right) {
			// Opening or closing a row toward the right closes every opened row instead.
			if (right) {
				listView.closeOpenedItems();
			}
		}

		@Override
		public void onStartClose(int position, int left, boolean right) {
			if (right) {
				listView.closeOpenedItems();
			}
		}
	}

	private static class CoverViewHolder {
		private TextView desc;
		private TextView num;
		private ImageView cover;
		private TextView deleteButton;

		private Album album;

		public static CoverViewHolder fromView(View view) {
			CoverViewHolder holder = new CoverViewHolder();
			holder.desc = (TextView) view
					.findViewById(R.id.album_photos_cover_desc);
			holder.num = (TextView) view
					.findViewById(R.id.album_photos_cover_num);
			holder.cover = (ImageView) view
					.findViewById(R.id.album_photos_cover);
			holder.deleteButton = (TextView) view
					.findViewById(R.id.album_photos_cover_del);

			// The tag is how getView finds this holder again for a recycled row.
			view.setTag(holder);
			return holder;
		}
	}

	public class AlbumCoverAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public AlbumCoverAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return albums.size();
		}

		@Override
		public Object getItem(int position) {
			return albums.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			CoverViewHolder holder = null;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.album_photos_cover_item,
						parent, false);

				holder = CoverViewHolder.fromView(convertView);
				convertView.setTag(holder);
			} else {
				holder = (CoverViewHolder) convertView.getTag();
				// The recycled row's previous bitmap is cleared so it does not linger when the new
				// album has no matching cover photo.
				holder.cover.setImageBitmap(null);
				holder.cover.destroyDrawingCache();
			}

			// A new listener is attached on every bind so it captures this row's position rather
			// than the position the row was first created for.
			holder.deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The host activity must be a BaseFragmentGroupActivity, because the loading
					// indicator is shown through that cast.
					if (UserModel.isMyself(getUserId())) {
						((BaseFragmentGroupActivity) getActivity()).showLoading();
						deleteAlbum(albums.get(position));
						listView.closeOpenedItems();
					}
				}
			});

			holder.album = albums.get(position);
			holder.desc.setText(holder.album.getTitle());
			holder.num.setText(holder.album.getNumPhotoes() + getResources().getString(
					R.string.album_photo_num_desc));
			AlbumPhoto p = null;
			// The cover is the photo whose id equals the album's cover id. With no match nothing
			// is loaded and the image stays empty. getPhotos must not be null.
			for (AlbumPhoto photo : holder.album.getPhotos()) {
				if (photo.getId().equals(holder.album.getCover())) {
					p = photo;
					break;
				}
			}
			if (p != null) {
				ImageLoader
						.getInstance()
						.displayImage(
								p.getUrl(),
								holder.cover,
								GlobalModel.getInst().mDefaultLargeDisplayOptions);
			}
			return convertView;
		}
	}

	/**
	 * Used both by the owner's front-view tap and by the plain item click, so both paths open the
	 * same screen.
	 */
	private void openAlbum(int position) {
		Album album = albums.get(position);
		startActivity(AlbumUploadPhotoActivity.createIntent(getActivity(),album.getTitle(),album.getAlbumId(),album.getAuthorId()));
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		openAlbum(position);
	}

}
