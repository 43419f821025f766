/*
 * Shows an album's photos in a three-column pull-to-refresh grid where the user can mark photos
 * for deletion or make one the album's default cover. Photo data arrives from AlbumDetailRequest
 * into albumDetail, which the adapter reads on every redraw. Reloads are triggered by pulling, by
 * the initial setRefreshing call and by an ALBUM_PHOTO_UPDATE broadcast, which setDefaultCover
 * itself sends after a successful change. An ALBUM_PHOTO_EDIT broadcast switches edit mode, in
 * which a tap flips a photo's isDel flag and the host activity's delete button is enabled while
 * any photo is marked. The broadcast receiver is registered in onCreateView and unregistered in
 * onDestroyView, so those two steps must stay paired.
 */
package com.melnetro.app.modelcard.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.AlbumPhotoDeleteActivity;
import com.melnetro.app.modelcard.activity.BaseFragmentGroupActivity;
import com.melnetro.app.modelcard.app.PhotoViewActivity;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.Album;
import com.melnetro.app.modelcard.model.entity.AlbumDetail;
import com.melnetro.app.modelcard.model.entity.AlbumPhoto;
import com.melnetro.app.modelcard.model.entity.Photo;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.request.AlbumDeletePhotosRequest;
import com.melnetro.app.modelcard.request.AlbumDetailRequest;
import com.melnetro.app.modelcard.request.SetCoverRequest;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;
import com.bravinix.library.uicomp.widget.ptr.library.GridViewWithHeaderAndFooter;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshGridViewHeaderAndFooter;

import java.util.ArrayList;
import java.util.List;

public class AlbumPhotoCoverShowFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter> {

	private PullToRefreshGridViewHeaderAndFooter pullRefreshGrid;
	private PhotoGridAdapter photoAdapter;
	private User user;
	private Album album;
	private AlbumDetail albumDetail;
	private Button deleteButton;
	/**
	 * Compared by reference everywhere: a list entry that is this very object is drawn as the add
	 * placeholder and is left out of deletion, mark clearing and the viewer list. It is a fresh
	 * AlbumPhoto made in onCreateView, so only that same instance matches.
	 */
	private AlbumPhoto coverPhoto;
	/**
	 * Chooses where the target user comes from: true reads the "uid" argument, false reads the
	 * serialized "user" argument.
	 */
	private boolean isId = false;
	/**
	 * Set only by the ALBUM_PHOTO_EDIT broadcast; it decides whether tapping a photo toggles its
	 * delete mark or opens the viewer.
	 */
	private boolean editable = false;
	private PhotoChangeReceiver receiver;
	private String uid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		uid="";
		// getArguments() is dereferenced without a check, so the fragment must be created with an
		// arguments bundle.
		isId=getArguments().getBoolean("is_id",false);
				if (isId)
					uid = getArguments().getString("uid");
				else
					user = (User) getArguments().getSerializable("user");
				
				album = (Album) getArguments().getSerializable("album");
				receiver = new PhotoChangeReceiver();
				IntentFilter filter = new IntentFilter();
				filter.addAction("com.melnetro.app.modelcard.ALBUM_PHOTO_UPDATE");
				filter.addAction("com.melnetro.app.modelcard.ALBUM_PHOTO_EDIT");
				// Registered on the activity rather than the fragment, so onDestroyView has to
				// unregister it to keep the activity from holding this receiver.
				getActivity().registerReceiver(receiver, filter);
				// The host must be an AlbumPhotoDeleteActivity; its button is shared, and onClick
				// only opens the delete dialog if that button's id is album_photo_del.
				deleteButton = ((AlbumPhotoDeleteActivity) getActivity()).getDeleteButton();
				deleteButton.setOnClickListener(this);
				coverPhoto = new AlbumPhoto();
				pullRefreshGrid = (PullToRefreshGridViewHeaderAndFooter) inflater.inflate(R.layout.refresh_gridview, null);
				pullRefreshGrid.setBackgroundColor(getResources().getColor(R.color.white));
				// Both pull directions call loadAlbumDetail and reload the whole detail; there is
				// no paging.
				pullRefreshGrid.setMode(PullToRefreshBase.Mode.BOTH);
				pullRefreshGrid.setPadding(5, 5, 5, 5);
				pullRefreshGrid.setOnRefreshListener(this);
				GridViewWithHeaderAndFooter gridView = pullRefreshGrid.getRefreshableView();
				gridView.setNumColumns(3);
				gridView.setVerticalSpacing(7);
				gridView.setHorizontalSpacing(7);
				photoAdapter = new PhotoGridAdapter(getActivity());
				gridView.setAdapter(photoAdapter);
				gridView.setOnItemClickListener(this);
				// Nothing else in onCreateView calls loadAlbumDetail, so this refresh state is
				// what the first load depends on.
				pullRefreshGrid.setRefreshing();
				return pullRefreshGrid;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tag was stored by ViewHolder.fromView; a null holder makes the tap do nothing.
		ViewHolder holder = (ViewHolder) view.getTag();
		
		if (AlbumPhotoCoverShowFragment.this.getActivity() != null
				&& !getActivity().isFinishing() && isAdded() && holder != null) {

			if (coverPhoto == holder.photo) {
				((AlbumPhotoDeleteActivity)getActivity()).showPickPhotoDialog(2, false);
			} else {
				if (editable) {
					// After the toggle the whole list is rescanned, so marking photo A and then
					// unmarking it leaves no marks and disables the button again.
					holder.photo.setDel(!holder.photo.isDel());
					boolean hasDelete = false;
					for (AlbumPhoto albumPhoto : albumDetail.getPhotos()) {
						if (albumPhoto != coverPhoto && albumPhoto.isDel()) {
							hasDelete = true;
							break;
						}
					}
					
					if (hasDelete) {
						deleteButton.setEnabled(true);
						deleteButton.setBackgroundColor(getResources().getColor(R.color.red_dark));
					} else {
						deleteButton.setEnabled(false);
						deleteButton.setBackgroundColor(getResources().getColor(R.color.gray_dark));
					}
					photoAdapter.notifyDataSetChanged();
				} else {
					// The placeholder item is skipped, so later positions shift down by one
					ArrayList<Photo> showList = new ArrayList<Photo>();
					for (AlbumPhoto albumPhoto : albumDetail.getPhotos()) {
						if (albumPhoto == coverPhoto) {
							// Example: for the list [P0, placeholder, P2], tapping position 2
							// lowers position to 1, and showList [P0, P2] opens at P2.
							--position;
						} else {
							showList.add(albumPhoto);
						}
					}
					startActivity(PhotoViewActivity.createIntentForPhotoList(
							getActivity(), user, showList, position, false));
				}
			}
		}
	}

	private void loadAlbumDetail() {
		AlbumDetailRequest request = new AlbumDetailRequest(album.getAlbumId());
		new MokaHttpResponseHandler(
				request, new BasicResponse.APIFinishCallback() {

					@Override
					public void OnRemoteApiFinish(BasicResponse response) {
						// The response can arrive after the fragment is detached, so it returns
						// before touching getActivity() or any view.
						if (AlbumPhotoCoverShowFragment.this.getActivity() == null
								|| getActivity().isFinishing()
								|| !isAdded()) {
							return;
						}
						if (pullRefreshGrid != null && pullRefreshGrid.isRefreshing()) {
							pullRefreshGrid.onRefreshComplete();
						}
						((BaseFragmentGroupActivity) getActivity()).hideLoading();
						if (response.status == 0) {
							AlbumDetailRequest.AlbumDetailResponse albumDetailResponse = (AlbumDetailRequest.AlbumDetailResponse) response;

							// The detail is replaced only when its toString form differs, so an
							// unchanged reload keeps the old photo objects and any isDel marks on
							// them.
							if (albumDetail == null
									|| !albumDetail
											.toString()
											.equals(albumDetailResponse.detail
													.toString())) {
								albumDetail = albumDetailResponse.detail;
								photoAdapter.notifyDataSetChanged();
							}
						} else {
							// On a non-zero status the server's message is shown and albumDetail
							// keeps its previous contents.
							Toast.makeText(AlbumPhotoCoverShowFragment.this.getActivity(),
									response.msg, Toast.LENGTH_SHORT).show();
						}
					}
				});
		MokaRestClient.execute(request);
	}

	private void setDefaultCover(AlbumPhoto photo) {
		// getTargetUserId returns "" when the chosen user source is null, so the request always
		// gets a string.
		SetCoverRequest request = new SetCoverRequest(getTargetUserId(),
				album.getAlbumId(), photo.getId());
		new MokaHttpResponseHandler(
				request, new BasicResponse.APIFinishCallback() {

					@Override
					public void OnRemoteApiFinish(BasicResponse response) {
						if (AlbumPhotoCoverShowFragment.this.getActivity() == null
								|| getActivity().isFinishing()
								|| !isAdded()) {
							return;
						}
						if (pullRefreshGrid != null && pullRefreshGrid.isRefreshing()) {
							pullRefreshGrid.onRefreshComplete();
						}
						((BaseFragmentGroupActivity) getActivity()).hideLoading();
						if (response.status == 0) {
							// The new default flag is not set locally; it shows up after this
							// broadcast reaches this fragment's receiver and the grid reloads.
							Intent intent = new Intent(
									"com.melnetro.app.modelcard.ALBUM_PHOTO_UPDATE");
							getActivity().sendBroadcast(intent);
						} else {
							Toast.makeText(AlbumPhotoCoverShowFragment.this.getActivity(),
									response.msg, Toast.LENGTH_SHORT).show();
						}
					}
				});
		MokaRestClient.execute(request);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
		if (AlbumPhotoCoverShowFragment.this.getActivity() != null
				&& !getActivity().isFinishing() && isAdded()) {
			// The current time, with abbreviated date and time, becomes the refresh header's
			// last-updated label.
			String label = DateUtils.formatDateTime(getActivity(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			loadAlbumDetail();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
		if (AlbumPhotoCoverShowFragment.this.getActivity() != null
				&& !getActivity().isFinishing() && isAdded()) {
			String label = DateUtils.formatDateTime(getActivity(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			// Same as pull-down: the label is updated and the full detail is reloaded.
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			loadAlbumDetail();
		}
	}

	class PhotoGridAdapter extends BaseAdapter {

		private final LayoutInflater inflater;

		public PhotoGridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The count is zero until the first successful load, so getView and getItem never read
			// a null detail.
			return albumDetail != null && albumDetail.getPhotos() != null ? albumDetail
					.getPhotos().size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return albumDetail.getPhotos().get(position);
		}

		@Override
		public long getItemId(int position) {
			// The list position doubles as the item id, because photo ids are not used here.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			AlbumPhoto item = albumDetail.getPhotos().get(position);
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.album_photo_show_item, parent, false);
				holder = ViewHolder.fromView(convertView);
			} else
			{
				holder = (ViewHolder) convertView.getTag();
				// The recycled row's old bitmap is cleared so it doesn't show while ImageLoader
				// fetches the new URL.
				holder.coverImage.setImageBitmap(null);
				holder.coverImage.destroyDrawingCache();
			}
			holder.photo = item;
			holder.defaultIcon.setTag(item); // onClick's album_photo_conver_def case reads the photo from the tag
			holder.defaultIcon.setOnClickListener(AlbumPhotoCoverShowFragment.this);
			// All four child views are hidden first because a recycled row keeps the visibility
			// from the photo it last showed; only the ones this item needs are shown again.
			holder.defaultIcon.setVisibility(View.GONE);
			holder.deleteIcon.setVisibility(View.GONE);
			holder.coverImage.setVisibility(View.GONE);
			holder.addPlaceholder.setVisibility(View.GONE);
			if (coverPhoto == holder.photo) {
				holder.addPlaceholder.setVisibility(View.VISIBLE);
			} else {
				holder.coverImage.setVisibility(View.VISIBLE);
				if (holder.photo.isDef()) {
					holder.defaultIcon.setVisibility(View.VISIBLE);
				}
				if (holder.photo.isDel()) {
					holder.deleteIcon.setVisibility(View.VISIBLE);
				}
				// Only real photos load an image; the placeholder row shows just its add layout.
				ImageLoader.getInstance().displayImage(holder.photo.getUrl(), holder.coverImage, GlobalModel.getInst().mDefaultLargeDisplayOptions);
			}
			return convertView;
		}

	}

	private static class ViewHolder {
		private LinearLayout addPlaceholder;
		private ImageView coverImage;
		private ImageView defaultIcon;
		private ImageView deleteIcon;
		private AlbumPhoto photo;

		/**
		 * Stores the holder in the row's tag, which getView and onItemClick read back.
		 */
		public static ViewHolder fromView(View view) {
			ViewHolder holder = new ViewHolder();
			holder.coverImage = (ImageView) view.findViewById(R.id.album_photo_conver_img);
			holder.addPlaceholder = (LinearLayout) view.findViewById(R.id.album_photo_conver_add);
			holder.defaultIcon = (ImageView) view.findViewById(R.id.album_photo_conver_def);
			holder.deleteIcon = (ImageView) view.findViewById(R.id.album_photo_conver_del);
			view.setTag(holder);
			return holder;
		}

	}

	/**
	 * Picks the uid or the user's id according to isId, falling back to "" when that source is
	 * null.
	 */
	private String getTargetUserId() {
		if (isId)
			return uid == null ? "" : uid;
		else
		return user == null ? "" : user.getId();
	}

	

	class PhotoChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast can arrive while the fragment is detaching, so it also returns on a null
			// context or intent.
			if (AlbumPhotoCoverShowFragment.this.getActivity() == null
					|| getActivity().isFinishing()
					|| !isAdded() || context == null
					|| intent == null) {
				return;
			}
			if ("com.melnetro.app.modelcard.ALBUM_PHOTO_UPDATE".equals(intent.getAction())) {
				// An update reloads through the refresh state and does not change the marks
				// directly.
				pullRefreshGrid.setRefreshing();
			} else if ("com.melnetro.app.modelcard.ALBUM_PHOTO_EDIT".equals(intent.getAction())) {
				// Marks are cleared both when entering and when leaving edit mode, so a selection
				// never carries across modes; the button starts disabled until a photo is marked.
				editable = intent.getBooleanExtra("com.melnetro.app.modelcard.ALBUM_PHOTO_EDITABLE", false);
				if (albumDetail != null) {
					for (AlbumPhoto albumPhoto : albumDetail.getPhotos()) {
						if (albumPhoto != coverPhoto) {
							albumPhoto.setDel(false);
						}
					}
				}
				photoAdapter.notifyDataSetChanged();
				if (editable) {
					deleteButton.setVisibility(View.VISIBLE);
					deleteButton.setEnabled(false);
					deleteButton.setBackgroundColor(getResources().getColor(R.color.gray_dark));
					
				} else {
					deleteButton.setVisibility(View.GONE);
					deleteButton.setBackgroundColor(getResources().getColor(R.color.red_dark));
				}
			}
		}
	}

	@Override
	public void onDestroyView(){
		if (receiver != null) {
			// Matches the registration in onCreateView; receiver is nulled afterwards so a
			// repeated call won't unregister twice.
			getActivity().unregisterReceiver(receiver);
		}
		receiver = null;
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.album_photo_del:
			new MokaDialogBuilder(getActivity())
					.setMessage("确定删除照片吗？")
					.setNegativeButton("取消", null)
					.setPositiveButton("确定", new MokaDialogBuilder.ConfirmCallback() {

						@Override
						public void onConfirm() {
							// Collects every marked photo except the placeholder; if none are
							// marked, the confirm does nothing and sends no request.
							List<AlbumPhoto> deletes = new ArrayList<AlbumPhoto>();
							for (AlbumPhoto albumPhoto : albumDetail.getPhotos()) {
								if (albumPhoto != coverPhoto && albumPhoto.isDel()) {
									deletes.add(albumPhoto);
								}
							}
							if (deletes.size() == 0) {
								return;
							}
							// Selected photo ids are sent as "[id1,id2,...]"
							StringBuffer photoIds = new StringBuffer("[");
							// A comma goes after every id but the last: ids 5 and 9 give "[5,9]",
							// and a single id 5 gives "[5]".
							for (int i = 0; i < deletes.size(); i++) {
								AlbumPhoto photo = deletes.get(i);
								if (i < deletes.size() - 1) {
									photoIds.append(photo.getId() + ",");
								} else {
									photoIds.append(photo.getId());
								}
							}
							photoIds.append("]");
							deletePhotos(photoIds.toString());
						}
					}).show();
			break;
		case R.id.album_photo_conver_def:
			// The tag was set to the row's photo in getView, so the photo sent is the one whose
			// default icon was tapped.
			AlbumPhoto photo = (AlbumPhoto) v.getTag();
			setDefaultCover(photo);
			break;
		}
		
	}

	private void deletePhotos(String photos) {
		AlbumDeletePhotosRequest request = new AlbumDeletePhotosRequest(photos,
				getTargetUserId(), album.getAlbumId());
		new MokaHttpResponseHandler(
				request, new BasicResponse.APIFinishCallback() {

					@Override
					public void OnRemoteApiFinish(BasicResponse response) {
						if (AlbumPhotoCoverShowFragment.this.getActivity() == null
								|| getActivity().isFinishing()
								|| !isAdded()) {
							return;
						}
						// On success the marks are cleared, a reload starts, the button is
						// disabled, and then the host activity is finished.
						if (response.status == 0) {
							for (AlbumPhoto albumPhoto : albumDetail.getPhotos()) {
								if (albumPhoto != coverPhoto) {
									albumPhoto.setDel(false);
								}
							}
							pullRefreshGrid.setRefreshing();
							deleteButton.setEnabled(false);
							deleteButton.setBackgroundColor(getResources().getColor(R.color.gray_dark));
							((AlbumPhotoDeleteActivity)getActivity()).finish();
						} else {
							// On failure the marks stay, so the user can retry the same selection.
							Toast.makeText(AlbumPhotoCoverShowFragment.this.getActivity(),
									response.msg, Toast.LENGTH_SHORT).show();
						}
					}
				});
		MokaRestClient.execute(request);
		
	}
}
