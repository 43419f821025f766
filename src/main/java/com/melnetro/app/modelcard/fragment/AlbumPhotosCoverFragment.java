/*
 * Shows a user's albums as a horizontal strip of cover tiles and opens the matching screen when a
 * tile is tapped. bindUser rebuilds albumItems from the User and refreshes the adapter, and
 * AlbumListAdapter draws each tile from that list. The dynamic and video tiles are empty
 * AlbumDetail objects held in dynamicItem and videoItem. The adapter and click handler recognise
 * them by reference, not by content. The last fragment whose view was created is kept in the
 * static instance so other code can reach it through getInstance.
 */
package com.melnetro.app.modelcard.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.AlbumUploadPhotoActivity;
import com.melnetro.app.modelcard.activity.DynamicListActivity;
import com.melnetro.app.modelcard.activity.VideoListActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.entity.AlbumDetail;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.util.StringUtils;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.basicsdk.uil.core.listener.SimpleImageLoadingListener;
import com.bravinix.library.uicomp.widget.listview.horizontal.AdapterView;
import com.bravinix.library.uicomp.widget.listview.horizontal.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout, adapter and click listener are built once per fragment object and reused on later
 * onCreateView calls.
 */
public class AlbumPhotosCoverFragment extends BaseFragment {

	private View rootView;

	private HorizontalListView albumListView;

	private List<AlbumDetail> albumItems;

	private User user;
	private AlbumListAdapter adapter;

	/**
	 * Set in onCreateView and cleared in onDestroy, so it is null before the first view is created
	 * and after the fragment is destroyed.
	 */
	public static AlbumPhotosCoverFragment instance = null;
	
	/**
	 * Empty placeholder entries; their identity alone marks the dynamic and video tiles in
	 * albumItems.
	 */
	private AlbumDetail dynamicItem;
	private AlbumDetail videoItem;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		instance = this;
		// When the view is created again, the cached rootView may still be attached to its
		// previous container, so it is detached before being returned again.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.fragment_albumlist_gridview,
					null);
			albumListView = (HorizontalListView) rootView
					.findViewById(R.id.horizon_listview_album);
			// Ten density-independent pixels between tiles, converted to pixels with the app's
			// screen density (10 px at density 1, 30 px at density 3).
			albumListView.setDividerWidth((int) (10 * MoKaApplication.screenDensity));
			adapter = new AlbumListAdapter(getActivity());
			albumListView.setOnItemClickListener((parent, view, position, id) -> onAlbumItemClick(parent, view, position, id));
			albumListView.setAdapter(adapter);
		}

		return rootView;
	}
	
	
	/**
	 * A tile can only be clicked when getCount is above zero, which needs albumItems to be
	 * non-null, so the list is not null-checked here.
	 */
	final void onAlbumItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (albumItems.get(position) == dynamicItem) {
			startActivity(DynamicListActivity.createIntent(getActivity(), user));
		} else if (albumItems.get(position) == videoItem) {
			startActivity(VideoListActivity.newIntent(getActivity(), user));
		} else {
			startActivity(AlbumUploadPhotoActivity.createIntent(getActivity(),albumItems.get(position).getTitle(),albumItems.get(position).getAlbumId(),albumItems.get(position).getAuthorId()));
		}
	}

	/**
	 * The adapter field is used at the end, so this must run after onCreateView has built it. A
	 * null user or null album list leaves the old items and old user data in the list unchanged,
	 * with no refresh.
	 */
	public void bindUser(User newUser) {
		this.user = newUser;
		if (user != null && user.getAlbums() != null) {
			if (this.albumItems == null) {
				this.albumItems = new ArrayList<AlbumDetail>();
			} else {
				this.albumItems.clear();
			}
			
			// Only albums whose type is exactly the string "2" are kept, in their original order;
			// getAlbumType must not be null.
			for (int i = 0; i < newUser.getAlbums().size(); i++) {
				if (newUser.getAlbums().get(i).getAlbumType().equals("2")) {
					albumItems.add(user.getAlbums().get(i));
				}
			}
			
			if (user.getVideoList() != null && user.getVideoList().size() > 0) {
				videoItem = new AlbumDetail();
				// The video tile is inserted at the front first and the dynamic tile is then
				// inserted in front of it. For albums typed "2", "1", "2" with videos and a
				// dynamic count of "3", the list becomes dynamic, video, first album, third album.
				albumItems.add(0, videoItem);
			}
			// The count is a string; a non-numeric value makes Integer.parseInt throw
			// NumberFormatException. Empty or zero counts add no dynamic tile.
			if (user.getDynamicCard() != null && StringUtils.isNonEmpty(user.getDynamicCard().getDaynamic_albumcount()) && Integer.parseInt(user.getDynamicCard().getDaynamic_albumcount()) > 0) {
				dynamicItem = new AlbumDetail();
				albumItems.add(0, dynamicItem);
			}
			this.adapter.notifyDataSetChanged();
		}
	}

	public static AlbumPhotosCoverFragment getInstance() {
		return instance;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	class AlbumListAdapter extends BaseAdapter {

		private Context context;

		public AlbumListAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// Zero until bindUser has run with a user that has an album list.
			return albumItems == null ? 0 : albumItems.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the AlbumDetail; callers look entries up in
			// albumItems.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_album_horlist, null);
				holder = new ViewHolder();
				holder.coverImage = (ImageView) convertView
						.findViewById(R.id.iv_photo);
				holder.privateIcon = (ImageView) convertView
						.findViewById(R.id.img_icon_private);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.tv_album_name);
				holder.typeView = (TextView) convertView
						.findViewById(R.id.tv_album_type);
				holder.countView = (TextView) convertView
						.findViewById(R.id.tv_photo_num);
				holder.dynamicIcon = (ImageView) convertView
						.findViewById(R.id.img_icon_dynamic);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Rows are recycled, so per-row state is reset here; the cover stays hidden until a
			// load completes and the listener shows it, or a placeholder is set.
			holder.coverImage.setVisibility(View.INVISIBLE);
			holder.privateIcon.setVisibility(View.GONE);
			holder.dynamicIcon.setVisibility(View.GONE);
			holder.typeView.setVisibility(View.VISIBLE);
			
			// Reference comparison against the placeholders, so a real album never matches even if
			// its fields are empty.
			if (albumItems.get(position) == dynamicItem) {
				//add a dynamic item
				if (user.getDynamicCard() != null) {
					holder.titleView.setText(user.getDynamicCard().getTitle());
					holder.countView.setText(String.valueOf(user.getDynamicCard().getDaynamic_albumcount()));
					//显示封面
					ImageLoader.getInstance().displayImage(user.getDynamicCard().getCover_url(),
							holder.coverImage,
							new SimpleImageLoadingListener() {
						
						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							view.setVisibility(View.VISIBLE);
						}
					});
				}
				// Dynamic tiles show the dynamic badge instead of the genre label, even when the
				// user has no dynamic card.
				holder.typeView.setVisibility(View.GONE);
				holder.dynamicIcon.setVisibility(View.VISIBLE);
			} else if (albumItems.get(position) == videoItem) {
				//add the video item
				if (user.getVideoList() != null && user.getVideoList().size() > 0) {
					//显示封面
					holder.titleView.setText("视频集");
					// The count is the number of videos and the cover comes from the first video
					// in the list.
					holder.countView.setText(String.valueOf(user.getVideoList().size()));
					ImageLoader.getInstance().displayImage(user.getVideoList().get(0).getCover_url(),
							holder.coverImage,
							new SimpleImageLoadingListener() {
						
						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							view.setVisibility(View.VISIBLE);
						}
					});
				}
				holder.typeView.setVisibility(View.GONE);
			} else {
				holder.privateIcon.setVisibility(View.GONE);
				holder.titleView.setText(albumItems.get(position).getTitle());
				holder.countView.setText(albumItems.get(position)
						.getNumPhotoes());
				holder.typeView.setText(albumItems.get(position)
						.getAlbum_genre_name());
				// A blank or whitespace-only cover URL shows a bundled placeholder image at once,
				// because no load listener would make the image visible.
				String coverUrl = albumItems.get(position).getCoverUrl();
				if (coverUrl != null && coverUrl.trim().length() > 0) {
					ImageLoader.getInstance().displayImage(coverUrl,
							holder.coverImage,
							new SimpleImageLoadingListener() {
								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									view.setVisibility(View.VISIBLE);
								}
							});
				} else {
					holder.coverImage.setImageResource(R.drawable.send_pic_1);
					holder.coverImage.setVisibility(View.VISIBLE);
				}
				// The private badge is shown only when the flag is exactly "1"; the reset above
				// hides it for every other value, including null.
				if ("1".equals(albumItems.get(position).getIs_private())) {
					holder.privateIcon.setVisibility(View.VISIBLE);
				}
			}

			return convertView;
		}

	}

	/**
	 * Caches the row's subviews on the row's tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		ImageView coverImage;
		TextView titleView;
		TextView typeView;
		TextView countView;
		ImageView privateIcon;
		ImageView dynamicIcon;
	}
}
