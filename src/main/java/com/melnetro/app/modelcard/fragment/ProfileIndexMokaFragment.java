/*
 * Shows a user's album photos as a pull-to-refresh list whose rows each hold three square cells,
 * loading them from the server by uid. On the viewer's own profile, a placeholder photo with id
 * "-1" is appended while there are fewer than nine photos, and it is drawn as an add icon. Tapping
 * the placeholder asks the host activity to open its pick-photo dialog; tapping a real photo opens
 * PhotoViewActivity with the list minus the placeholder. A receiver registered in onCreateView and
 * unregistered in onDestroyView either deletes a photo locally or reloads from the network, and
 * the adapter, click handler and receiver all share the photos field.
 */
package com.melnetro.app.modelcard.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.LoginActivity;
import com.melnetro.app.modelcard.activity.ShowPickPhotoDialogActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.app.PhotoViewActivity;
import com.melnetro.app.modelcard.request.AlbumListRequest2;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.Photo;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshListView;
import com.bravinix.library.uicomp.widget.squareimage.SquareImage;

import java.util.ArrayList;

/**
 * Profile Moka子页面
 * 
 */
public class ProfileIndexMokaFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Photos shown in the grid, with the "-1" placeholder as the last entry when it is present.
	 * For another user's profile this stays null until the first successful load, so the adapter
	 * reports zero rows.
	 */
	private ArrayList<Photo> photos;

	private ListView listView;

	/**
	 * Side length in pixels of every square cell, computed once in onCreateView and applied to
	 * each new row by PhotoRowHolder.bind.
	 */
	private int columnWidth;

	private PhotoGridAdapter adapter;
	
	/**
	 * Sent as the paging offset on every album request; nothing shown here changes it, so each
	 * load asks for the same page.
	 */
	private int offset = 0;
	
	/**
	 * Nine matches the limit below which the add placeholder is appended, so a full page of nine
	 * photos shows no add cell.
	 */
	private int pageSize = 9;
	
	private PhotoReceiver receiver;
	
	private String uid;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		// The fragment must be created with a "uid" argument; an empty uid makes loadPhotos send
		// nothing.
		uid = getArguments().getString("uid");
		
		// The owner starts with just the placeholder, so the add cell is visible before the first
		// response arrives.
		if(UserModel.isMyself(uid)){
			photos = new ArrayList<Photo>();
			photos.add(createAddPhoto());
		}
		
		// Registered on the activity rather than the fragment, so onDestroyView must unregister it
		// or the activity keeps delivering broadcasts to a dead view.
		receiver = new PhotoReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.melnetro.app.modelcard.MOKA_PHOTO_LOCAL_CHANGE");
		filter.addAction("com.melnetro.app.modelcard.MOKA_PHOTO_INFO_NETWORK_CHANGE");
		getActivity().registerReceiver(receiver, filter);
		
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		int width = dm.widthPixels;

		// Screen width minus two outer margins, split three ways; e.g. width 1080 with margin 24
		// gives (1080 - 48) / 3 = 344 px per cell.
		columnWidth = (width -
				getActivity().getResources().getDimensionPixelSize(R.dimen.home_item_margin) * 2) / 3;

		// The list is found in the activity's decor view, so the host activity's layout must
		// contain refreshable_list.
		PullToRefreshListView mRefreshableListView =
				(PullToRefreshListView) getActivity().getWindow().getDecorView().findViewById(R.id.refreshable_list);
		mRefreshableListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView = mRefreshableListView.getRefreshableView();
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		adapter = new PhotoGridAdapter(getActivity());
		listView.setAdapter(adapter);
		//相册没有具体跳转
		listView.setOnItemClickListener(null);
		listView.setOnScrollListener(GlobalModel.PauseOnScrollListener());
		
		// Until this request returns, the list shows only the placeholder row on the owner's
		// profile, or nothing otherwise.
		loadPhotos();
		
		return null;
	}

	@Override
	public void onDestroyView() {
		// The null check plus reset stops a second onDestroyView from unregistering the same
		// receiver twice.
		if(receiver != null)
			getActivity().unregisterReceiver(receiver);
		receiver = null;
		
		super.onDestroyView();
	}
	
	@Override
	public void onClick(View v) {
		// Clicks can arrive after the fragment is detached; this guard ignores them.
		if (getActivity() == null || getActivity().isFinishing() || ! isAdded()) {
			return;
		}

		switch (v.getId()) {
		case R.id.iv_photo_left:
		case R.id.iv_photo_middle:
		case R.id.iv_photo_right: {
			if (MoKaApplication.getInstance().isLoggedIn()) {
				// The tag was set in getView: -1 for the add cell, otherwise the photo's position
				// in photos.
				int index = (Integer) v.getTag();
				
				if( -1 == index){
					if(getActivity() instanceof ShowPickPhotoDialogActivity){
						((ShowPickPhotoDialogActivity)getActivity()).showPickPhotoDialog(2, false);
					}
				}else{
						int size = photos.size();
						
						// The placeholder is always the last entry, so dropping it from a copy
						// leaves every real photo's index unchanged for the viewer.
						if(UserModel.isMyself(uid) && String.valueOf(-1).equals(photos.get(size-1).getId())){
							ArrayList<Photo> tmp = new ArrayList<Photo>();
							tmp.addAll(photos);
							tmp.remove(tmp.size()-1);
							
							Intent photo = PhotoViewActivity.createIntentForUid(getActivity(), uid, tmp,index, false);
							startActivity(photo);
						}else{
							Intent photo = PhotoViewActivity.createIntentForUid(getActivity(), uid, photos,index, false);
							startActivity(photo);
						}
				}
			} else {
				// When logged out, any cell tap goes to login instead.
				startActivity(LoginActivity.newIntent(getActivity()));
			}
			break;
		}

			default:
				break;
		}
	}
	
	public void loadPhotos(){
		if(!TextUtils.isEmpty(uid)){
			// The request is built from uid, a constant "2", the current offset and pageSize; the
			// callback is attached before execute sends it.
			AlbumListRequest2 request = new AlbumListRequest2(uid, String.valueOf(2), String.valueOf(offset), String.valueOf(pageSize));
			new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {
				
				@Override
				public void OnRemoteApiFinish(BasicResponse response) {
					// The response can arrive after the fragment has left its activity; in that
					// case it is dropped.
					if (getActivity() == null || 
							getActivity().isFinishing() || 
							! ProfileIndexMokaFragment.this.isAdded()) {
						return;
					}
					
					if(response.status == 0){
						AlbumListRequest2.AlbumListResponse albumListResponse = (AlbumListRequest2.AlbumListResponse)response;
						
						// The server page replaces the whole list, including any placeholder added
						// in onCreateView, which is why it is re-added below.
						photos = albumListResponse.photos;
						
						// E.g. 5 photos returned become 6 entries in 2 rows, while 9 returned stay
						// 9 with no add cell.
						if(photos != null && photos.size() < 9 && UserModel.isMyself(uid) ){
							photos.add(createAddPhoto());
						}

						adapter.notifyDataSetChanged();
					}else{
						Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
					}
				}
			});
			MokaRestClient.execute(request);
		}
	}

	/**
	 * The placeholder has no URL and is recognised everywhere only by its id of "-1".
	 */
	private Photo createAddPhoto(){
		Photo photoadd = new Photo();
		photoadd.setId(String.valueOf(-1));
		return photoadd;
	}
	
	class PhotoGridAdapter extends BaseAdapter {

		private final LayoutInflater inflater;

		public PhotoGridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			int rows = 0;
			if (photos == null || photos.size() == 0) {
				rows = 0;
			} else {
				int size = photos.size();
				// Rows round up: e.g. 7 entries give 2 full rows plus 1, so 3 rows.
				rows = size % 3 == 0 ? size / 3 : size / 3 + 1;
			}
			return rows;
		}

		@Override
		public Object getItem(int position) {
			return photos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			PhotoRowHolder holder = null;
			if (null == view) {
				view = inflater.inflate(R.layout.listitem_moka, parent, false);
				holder = PhotoRowHolder.bind(view, columnWidth);
			} else {
				holder = (PhotoRowHolder) view.getTag();
			}

			// Recycled rows still carry the previous row's listener, tag and image. Clearing all
			// three cells first keeps the trailing cells of a short last row blank and
			// unclickable.
			holder.imageLeft.setOnClickListener(null);
			holder.imageLeft.setTag(null);
			holder.imageLeft.setImageBitmap(null);
			holder.imageLeft.destroyDrawingCache();

			holder.imageMiddle.setOnClickListener(null);
			holder.imageMiddle.setTag(null);
			holder.imageMiddle.setImageBitmap(null);
			holder.imageMiddle.destroyDrawingCache();

			holder.imageRight.setOnClickListener(null);
			holder.imageRight.setTag(null);
			holder.imageRight.setImageBitmap(null);
			holder.imageRight.destroyDrawingCache();

			int columns = 3;
			// Only the last row can be partial; e.g. with 7 entries the row at position 2 draws 7
			// % 3 = 1 cell.
			if (position == getCount() - 1) {
				columns = photos.size() % 3 == 0 ? 3 : photos.size() % 3;
			}
			
			for (int i = 0; i < columns; i++) {
				// Maps a cell to its photo; e.g. row 2, cell 1 is index 7.
				int index = position * 3 + i;
				
				if (i == 0) {
					// The placeholder gets the add icon and tag -1, which is the value onClick
					// uses to open the pick dialog.
					if(String.valueOf(-1).equals(photos.get(index).getId())){
						holder.imageLeft.setImageResource(R.drawable.ic_add);
						holder.imageLeft.setTag(-1);
					}else{
						ImageLoader.getInstance().displayImage(
								photos.get(index).getUrl(),
								holder.imageLeft, GlobalModel.getInst().mDefaultMiddleDisplayOptions);
						// This overwrites the holder tag set in bind; the holder stays reachable
						// through the row view's own tag.
						holder.imageLeft.setTag(index);
					}
					
					holder.imageLeft.setOnClickListener(ProfileIndexMokaFragment.this);
				} else if (i == 1) {
					if(String.valueOf(-1).equals(photos.get(index).getId())){
						holder.imageMiddle.setImageResource(R.drawable.ic_add);
						holder.imageMiddle.setTag(-1);
					}else{
						ImageLoader.getInstance().displayImage(
								photos.get(index).getUrl(),
								holder.imageMiddle, GlobalModel.getInst().mDefaultMiddleDisplayOptions);
						holder.imageMiddle.setTag(index);
					}
					
					holder.imageMiddle.setOnClickListener(ProfileIndexMokaFragment.this);
				} else if (i == 2) {
					if(String.valueOf(-1).equals(photos.get(index).getId())){
						holder.imageRight.setImageResource(R.drawable.ic_add);
						holder.imageRight.setTag(-1);
					}else{
						ImageLoader.getInstance().displayImage(
								photos.get(index).getUrl(),
								holder.imageRight, GlobalModel.getInst().mDefaultMiddleDisplayOptions);
						holder.imageRight.setTag(index);
					}
					
					holder.imageRight.setOnClickListener(ProfileIndexMokaFragment.this);
				}
			}

			return view;
		}
	}

	/**
	 * Holds a row's three image views. bind sizes each one as a columnWidth square and stores the
	 * holder on the row view for reuse by getView.
	 */
	private static class PhotoRowHolder {

		private SquareImage imageLeft;

		private SquareImage imageMiddle;

		private SquareImage imageRight;

		public static PhotoRowHolder bind(View view, int columnWidth) {
			PhotoRowHolder holder = new PhotoRowHolder();
			
			holder.imageLeft = (SquareImage) view.findViewById(R.id.iv_photo_left);
			holder.imageMiddle = (SquareImage) view.findViewById(R.id.iv_photo_middle);
			holder.imageRight = (SquareImage) view.findViewById(R.id.iv_photo_right);
			
			holder.imageLeft.getLayoutParams().width = columnWidth;
			holder.imageLeft.getLayoutParams().height = columnWidth;
			holder.imageMiddle.getLayoutParams().width = columnWidth;
			holder.imageMiddle.getLayoutParams().height = columnWidth;
			holder.imageRight.getLayoutParams().width = columnWidth;
			holder.imageRight.getLayoutParams().height = columnWidth;
			
			holder.imageLeft.setTag(holder);
			holder.imageMiddle.setTag(holder);
			holder.imageRight.setTag(holder);
			
			view.setTag(holder);
			return holder;
		}
	}

	/**
	 * onCreateView reads uid from the arguments again, so a value set here only counts if it is
	 * set after that and before loadPhotos runs.
	 */
	public void setUid(String uid){
		this.uid = uid;
	}

	
	class PhotoReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// While photos is null, as on another user's profile before loading, both actions are
			// ignored.
			if (getActivity() == null || getActivity().isFinishing() ||!isAdded() || context == null || intent == null
					||photos == null
					) {
				return;
			}
			
			if ("com.melnetro.app.modelcard.MOKA_PHOTO_LOCAL_CHANGE".equals(intent.getAction())) {
				
				// The extra is an index into photos, and a missing extra reads as 0. An index at
				// or past the end leaves the list unchanged.
				if(intent.getIntExtra("photo_list_delete_id", 0) < photos.size()){
					photos.remove(intent.getIntExtra("photo_list_delete_id", 0));
				}
				
				// After a deletion the count can drop below nine, so the placeholder is appended
				// unless it is already last; e.g. 9 photos minus one gives 8 plus the add cell.
				if( photos != null 
						&& photos.size() > 0 
						&& photos.size() < 9 
						&& UserModel.isMyself(uid)){
					
					int size = photos.size();
					
					if(! String.valueOf(-1).equals(photos.get(size-1).getId())){
						photos.add(createAddPhoto());
					}
				}
				
				// Setting the adapter again makes the list rebuild every row from photos.
				listView.setAdapter(adapter);
			} else if ("com.melnetro.app.modelcard.MOKA_PHOTO_INFO_NETWORK_CHANGE".equals(intent.getAction())) {
				// A network change replaces photos with a fresh server page.
				loadPhotos();
			}
		}
	}
}
