/*
 * Shows one user's album cards in a pull-to-refresh list, where each card has up to ten photo
 * slots and a default-album marker. Loading runs through getAlbumAPIList, which drops style "0"
 * albums, swaps in the new list and lets Adapter rebuild the rows. Clicks come back to onClick,
 * which either opens the photo picker or the photo viewer for a slot, opens the album editor, or
 * sets the default album locally and then on the server. A pull in either direction, a resume or
 * an upload-update broadcast all end in the same full reload.
 */
package com.melnetro.app.modelcard.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateUtils;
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
import com.melnetro.app.modelcard.activity.AlbumCardEditActivity;
import com.melnetro.app.modelcard.activity.AlbumCardsActivity;
import com.melnetro.app.modelcard.activity.AlbumStyleCreateActivity;
import com.melnetro.app.modelcard.activity.BaseFragmentGroupActivity;
import com.melnetro.app.modelcard.app.PhotoViewActivity;
import com.melnetro.app.modelcard.constants.NetConstants;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.Album;
import com.melnetro.app.modelcard.model.entity.AlbumPhoto;
import com.melnetro.app.modelcard.model.entity.Photo;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.net.AlbumAPIGetList;
import com.melnetro.app.modelcard.net.AlbumCardsDefAPIUpdate;
import com.melnetro.app.modelcard.util.CommonUtils;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class AlbumCardsFragment2 extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	
    public static final String INTENT_ACTION_ALBUM_CARD_UPLOAD_UPDATE = "com.melnetro.app.modelcard.ALBUM_CARD_UPLOAD_UPDATE";
    /**
     * Despite the name, this is not an intent action: it is the value that the response's
     * create-enable field must equal for the add-album footer to be shown.
     */
    public static final String INTENT_ACTION_ALBUM_CARD_CREATE_ENABLE = "1";
	
	protected PullToRefreshListView				  mRefreshListView;
	protected List<Album> 					   	  mList;
	protected Adapter							  mAdapter;
	/**
	 * mUid is only used when mIsId is true, and mUser only when it is false; getUid picks between
	 * them.
	 */
	private boolean								  mIsId;		//true代表根据用户ID读卡片，false根据用户读卡片
	private String 								  mUid;
	private User   								  mUser;
	private View 								  mFootView;
	private AlbumCardDefChangeBroadcastReceiver   mAlbumCardDefChangeBroadcastReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		mUid = "";
		// Arguments must have been set, since getArguments() is dereferenced without a null check.
		mIsId = getArguments().getBoolean("is_id", false);
		if (mIsId) {
			mUid = getArguments().getString("uid");
		} else {
			mUser = (User) getArguments().getSerializable("user");
		}
		
		mAlbumCardDefChangeBroadcastReceiver = new AlbumCardDefChangeBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
        filter.addAction(INTENT_ACTION_ALBUM_CARD_UPLOAD_UPDATE);
        // Registered on every view creation and unregistered in onDestroyView, so each
        // registration is paired with exactly one removal.
        getActivity().registerReceiver(mAlbumCardDefChangeBroadcastReceiver, filter);
		
		mRefreshListView = (PullToRefreshListView) inflater.inflate(R.layout.refresh_listview, null);
		// BOTH lets the list be pulled from either end, but both handlers run the same full
		// reload; there is no paging.
		mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mRefreshListView.setOnRefreshListener(this);
		
		// Inflated once and kept, so getAlbumAPIList can remove and re-add the same footer
		// instance.
		mFootView = inflater.inflate(R.layout.activity_add_album, null);
		mFootView.findViewById(R.id.album_add_btn).setOnClickListener(this);
		
		ListView listView = mRefreshListView.getRefreshableView();
		mAdapter = new Adapter(getActivity(), this, inflater);
		listView.setAdapter(mAdapter);
		return mRefreshListView;
	}
	
	private void getAlbumAPIList() {
	    AlbumAPIGetList api = new AlbumAPIGetList(getUid());
	    new MokaHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                // The reply can arrive after the fragment has left its activity; without this
                // guard the calls below would run against a missing activity.
                if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
                    return;
                }
                
                if (mRefreshListView != null && mRefreshListView.isRefreshing()) {
                    mRefreshListView.onRefreshComplete();
                }
                ((BaseFragmentGroupActivity) getActivity()).dismissProgressDialog();
                
                if (response.status == 0) {
                    AlbumAPIGetList.AlbumAPIGetListResponse r = (AlbumAPIGetList.AlbumAPIGetListResponse) response;
                    // The list is replaced only when the toString output of the old and new lists
                    // differs. mList holds the filtered list, so any response that still contains
                    // style "0" albums never matches it and is always reapplied.
                    if (mList == null || !mList.toString().equals(r.mList.toString())) {
                        mList = r.mList;
                        // 剔除 style 为 "0" 的分组
                        if (mList != null) {
                            // Matches are collected first and removed afterwards, because removing
                            // inside the for-each loop would throw
                            // ConcurrentModificationException.
                            List<Album> mDelList = new ArrayList<Album>();
                            for (Album album : mList) {
                                if ("0".equals(album.getStyle())) {
                                    mDelList.add(album);
                                }
                            }
                            mList.removeAll(mDelList);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    // Only the profile owner gets the add-album footer, and only when the server
                    // allows creation. Removing before adding keeps repeated refreshes from
                    // stacking duplicate footers.
                    if (UserModel.isMyself(getUid()) && INTENT_ACTION_ALBUM_CARD_CREATE_ENABLE.equals(r.mCreateEnable.trim())) {
                        mRefreshListView.getRefreshableView().removeFooterView(mFootView);
                        mRefreshListView.getRefreshableView().addFooterView(mFootView);
                    }
                } else {
                    Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
	    MokaRestClient.execute(api);
	}
	
	/**
	 * Called after onClick has already marked the album as default on screen. A failed reply only
	 * shows a toast; the local flag is not rolled back.
	 */
	private void performAlbumCardsDefAction(String albumId) {
	    AlbumCardsDefAPIUpdate api = new AlbumCardsDefAPIUpdate(getUid(), albumId);
	    new MokaHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
                    return;
                }
                ((BaseFragmentGroupActivity) getActivity()).dismissProgressDialog();
                if (response.status != 0) {
                    Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
        MokaRestClient.execute(api);
	}
	
	private String getUid() {
		// Never returns null; a missing uid or user becomes "", so the requests and the isMyself
		// checks always receive a string.
		return  mIsId ? (mUid == null ? "" : mUid) : (mUser == null ? "" : mUser.getId());
	}

	@Override
	public void onClick(View v) {
		// Each image id maps to the sequence string "0" to "9". This matches the ViewHolder array
		// index and AlbumPhoto.getSequence.
		switch (v.getId()) {
		case R.id.album_card_img_0:
            albumUploadOrShow(v, "0");
			break;
		case R.id.album_card_img_1:
			albumUploadOrShow(v, "1");
			break;
		case R.id.album_card_img_2:
			albumUploadOrShow(v, "2");
			break;
		case R.id.album_card_img_3:
			albumUploadOrShow(v, "3");
			break;
		case R.id.album_card_img_4:
			albumUploadOrShow(v, "4");
			break;
		case R.id.album_card_img_5:
			albumUploadOrShow(v, "5");
			break;
		case R.id.album_card_img_6:
			albumUploadOrShow(v, "6");
			break;
		case R.id.album_card_img_7:
			albumUploadOrShow(v, "7");
			break;
		case R.id.album_card_img_8:
			albumUploadOrShow(v, "8");
			break;
		case R.id.album_card_img_9:
			albumUploadOrShow(v, "9");
			break;
		case R.id.albnum_type_title:
			// The tag is the row's Album, set in getView.
			Album mAlbum = (Album)v.getTag();
			
			// mUser is null when the fragment was opened with is_id, so the editor receives no
			// user in that case.
			startActivity(AlbumCardEditActivity.newIntent(getActivity(), mUser, mAlbum, getResources().getString(R.string.album_card_my_moka)));
			break;
		case R.id.albnum_type_def_set:
		    // Keeps at most one default album. For example, with albums A (default) and B, tapping
		    // B's button clears A, sets B, redraws the list and then tells the server.
		    for (Album album : mList) {
		        album.setDef(false);
            }
			Album curAlbum = (Album)v.getTag();
			curAlbum.setDef(true);
			
			mAdapter.notifyDataSetChanged();
			
			performAlbumCardsDefAction(curAlbum.getAlbumId());
			
		    break;
		case R.id.album_add_btn:
		    startActivity(AlbumStyleCreateActivity.createIntent(getActivity(), getResources().getString(R.string.album_card_add)));
		    break;
		}
	}
	
	
	/**
	 * The slot's tag, set in getView, decides the action. An Album means an empty slot on the
	 * owner's own profile, which opens the photo picker. A List means a slot showing a photo,
	 * which opens the viewer. A null tag does nothing.
	 */
	private void albumUploadOrShow(View v, String sequence) {
	    Object obj = v.getTag();
        Album album = null;
        List<AlbumPhoto> list = null;
	    if (obj instanceof Album) {
	        album = (Album) obj;
	    } else if (obj instanceof List) {
	        list = (List<AlbumPhoto>) obj;
	    }
	    // Assumes the host is AlbumCardsActivity; the tapped sequence and album are stored on it
	    // before the picker dialog opens.
	    AlbumCardsActivity aca = (AlbumCardsActivity)getActivity();
	    if (album != null) {
	        aca.setSequence(sequence);
	        aca.setAlbum(album);
	        CommonUtils.showPickPhotoDialogAspect(aca, (View)v.getParent(), 1);
	    } else if (list != null) {
	        // Stays 0 when no photo carries the tapped sequence. For example, with sequences "2",
	        // "5" and "7", tapping slot 5 gives defIndex 1.
	        int defIndex = 0;
	        for (int i = 0; i < list.size(); i++) {
                if (sequence.equals(list.get(i).getSequence())) {
                    defIndex = i;
                    break;
                }
            }
	        ArrayList<Photo> mPhotos = new ArrayList<Photo>();
            // addAll compiles only because AlbumPhoto is a Photo subtype, so the same objects are
            // passed to the viewer.
            mPhotos.addAll(list);
            startActivity(PhotoViewActivity.createIntentForPhotoList(getActivity(), mUser, mPhotos, defIndex, false));
	    }
	}

	/**
	 * Reads the fragment's mList directly, so notifyDataSetChanged must follow every change to
	 * mList.
	 */
	class Adapter extends BaseAdapter {
		private View.OnClickListener onClickListener;
		private LayoutInflater inflater;

		public Adapter(Context context, View.OnClickListener onClickListener, LayoutInflater inflater) {
			this.onClickListener = onClickListener;
			this.inflater = inflater;
		}
		
		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh view is inflated for each call and convertView is ignored. Styles "1", "2"
			// and "3" pick their own layouts; any other style falls back to the jdst layout.
			Album mAlbum = mList.get(position);
			View view = null;
			if ("1".equals(mAlbum.getStyle())) {
				view = inflater.inflate(R.layout.album_card_jdwt, null);
			} else if ("2".equals(mAlbum.getStyle())) {
				view = inflater.inflate(R.layout.album_card_xswt, null);
			} else if ("3".equals(mAlbum.getStyle())) {
				view = inflater.inflate(R.layout.album_card_jdjt, null);
			} else {
				view = inflater.inflate(R.layout.album_card_jdst, null);
			}
			
			ViewHolder holder = (ViewHolder) view.getTag();
			// Each slot's listener is wired here. Child 0 of the slot's parent is shown only on
			// the owner's profile, which assumes every slot sits inside a RelativeLayout.
			if (holder == null) {
				holder = ViewHolder.findAndCacheViews(view);
				for (ImageView albumCardImgViews : holder.mAlbumCardImgViews) {
                    if (albumCardImgViews != null) {
                        albumCardImgViews.setOnClickListener(AlbumCardsFragment2.this);
                        View v = ((RelativeLayout)albumCardImgViews.getParent()).getChildAt(0);
                        if (UserModel.isMyself(getUid())) {
                            v.setVisibility(View.VISIBLE);
                        } else {
                            v.setVisibility(View.INVISIBLE);
                        }
                    }
                }
			}
			
			// Tags are cleared first so the passes below can treat a null tag as "no photo in this
			// slot".
			for (ImageView albumCardImgViews : holder.mAlbumCardImgViews) {
                if (albumCardImgViews != null) {
                    albumCardImgViews.setTag(null);
                }
            }
			
			List<AlbumPhoto> albumPhotos = mAlbum.getPhotos();
			for (int i= 0; i < albumPhotos.size(); i++) {
            	AlbumPhoto albumPhoto = albumPhotos.get(i);
            	// Sequences outside 0 to 9 are skipped. A non-numeric sequence makes parseInt
            	// throw NumberFormatException.
            	int sequence = Integer.parseInt(albumPhoto.getSequence());
            	if (sequence >= 0 && sequence <= holder.mAlbumCardImgViews.length - 1) {
            		ImageView imageView = holder.mAlbumCardImgViews[sequence];
                    if (imageView != null) {
                        imageView.setImageBitmap(null);
                        imageView.destroyDrawingCache();
                        // The whole photo list is the tag, so albumUploadOrShow can open the
                        // viewer across all of this album's photos.
                        imageView.setTag(albumPhotos);
                        ImageLoader.getInstance().displayImage(getActivity(), NetConstants.getOriginPhotoUrl(albumPhoto.getUrl()), albumPhoto.getWidth(), 
                                                               albumPhoto.getHeight(), imageView, GlobalModel.getInst().mDefaultLargeDisplayOptions);
                    }
            	}
            }
			
			// Slots still untagged have no photo. The owner gets the Album as tag, so a tap
			// uploads; other viewers get these slots hidden.
			if (UserModel.isMyself(getUid())) {  //我自己,点击上传
				for (ImageView albumCardImgViews : holder.mAlbumCardImgViews) {
                    if (albumCardImgViews != null && albumCardImgViews.getTag() == null) {
                        albumCardImgViews.setTag(mAlbum);
                    }
                }
			} else {
				for (ImageView albumCardImgViews : holder.mAlbumCardImgViews) {
                    if (albumCardImgViews != null && albumCardImgViews.getTag() == null) {
                        albumCardImgViews.setVisibility(View.GONE);
                    }
                }
			}
			
            holder.mAlbnumTypeContainerView.setVisibility(View.VISIBLE);
            holder.mAlbnumTypeLineView.setVisibility(View.VISIBLE);
			holder.mAlbnumTypeDefSetView.setOnClickListener(AlbumCardsFragment2.this);
			holder.mAlbnumTypeDefSetView.setTag(mAlbum);
			
			if ("1".equals(mAlbum.getStyle())) {
				holder.mAlbnumTypeTitleView.setText(R.string.album_card_type_jdwt);
			} else if ("2".equals(mAlbum.getStyle())) {
				holder.mAlbnumTypeTitleView.setText(R.string.album_card_type_xswt);
			} else if ("3".equals(mAlbum.getStyle())) {
				holder.mAlbnumTypeTitleView.setText(R.string.album_card_type_jdjt);
			} else {
				holder.mAlbnumTypeTitleView.setText(R.string.album_card_type_jdst);
			}
			holder.mAlbnumTypeTitleView.setTag(mAlbum);
			// For the owner, the style title is replaced by the edit label with an arrow and
			// becomes clickable. Only here are the default views toggled; otherwise they keep
			// their layout visibility.
			if (UserModel.isMyself(getUid())) {
			    holder.mAlbnumTypeTitleView.setText(R.string.album_cards_edit);
			    //这里需要设置Drawable的大小
	            Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow);
	            //得到drawable的最小宽、高来设置Drawable的大小
	            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight() - 4);
	            holder.mAlbnumTypeTitleView.setCompoundDrawables(null, null, drawable, null);
				holder.mAlbnumTypeTitleView.setOnClickListener(onClickListener);
				if (mAlbum.isDef()) {
				    holder.mAlbnumTypeDefSetView.setVisibility(View.GONE);
				    holder.mAlbnumTypeDefView.setVisibility(View.VISIBLE);
				} else {
				    holder.mAlbnumTypeDefSetView.setVisibility(View.VISIBLE);
				    holder.mAlbnumTypeDefView.setVisibility(View.GONE);
				}
			}
			
			return view;
		}
	}
	
	/**
	 * Caches the child lookups of one row view and stores itself as that view's tag.
	 */
	private static class ViewHolder {
		private ImageView[] mAlbumCardImgViews;
        private TextView mAlbnumTypeTitleView;
        private TextView mAlbnumTypeDefView;
        private TextView mAlbnumTypeDefSetView;
        private View mAlbnumTypeContainerView;
        private View mAlbnumTypeLineView;

		public static ViewHolder findAndCacheViews(View view) {
			ViewHolder holder = new ViewHolder();
			// Ten slots, indexed by sequence. Layouts without some of these ids leave null
			// entries, which every loop over the array skips.
			holder.mAlbumCardImgViews = new ImageView[10];
			int ids[] = new int[] {R.id.album_card_img_0, R.id.album_card_img_1, R.id.album_card_img_2, R.id.album_card_img_3, R.id.album_card_img_4, 
								   R.id.album_card_img_5, R.id.album_card_img_6, R.id.album_card_img_7, R.id.album_card_img_8, R.id.album_card_img_9};
			
			for (int i = 0; i < holder.mAlbumCardImgViews.length; i++) {
				holder.mAlbumCardImgViews[i] = (ImageView) view.findViewById(ids[i]);
			}
			
			holder.mAlbnumTypeDefSetView = (TextView) view.findViewById(R.id.albnum_type_def_set);
			holder.mAlbnumTypeDefView = (TextView) view.findViewById(R.id.albnum_type_def);
			holder.mAlbnumTypeTitleView = (TextView) view.findViewById(R.id.albnum_type_title);
			holder.mAlbnumTypeContainerView = view.findViewById(R.id.albnum_type_container);
			holder.mAlbnumTypeLineView = view.findViewById(R.id.albnum_type_line);
			
			view.setTag(holder);
			return holder;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
			return;
		}

		// Stamps the pull header with the current date and time as the last-updated label.
		String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		getAlbumAPIList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
			return;
		}

		String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		getAlbumAPIList();
	}
	
	@Override
    public void onDestroyView() {
        // Removes the receiver registered in onCreateView. Nulling the field keeps a second call
        // from unregistering twice.
        if (mAlbumCardDefChangeBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mAlbumCardDefChangeBroadcastReceiver);
        }
        mAlbumCardDefChangeBroadcastReceiver = null;
        super.onDestroyView();
    }
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including the first. onCreateView requests no data, so the initial
		// load starts from this refresh state.
		mRefreshListView.setRefreshing();
	}
	
	/**
	 * Reacts to the upload-update broadcast by putting the list into its refreshing state, the
	 * same way onResume does.
	 */
	class AlbumCardDefChangeBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
                return;
            }
            
            // Checked after the fragment guard; either null value ends handling without effect.
            if (context == null || intent == null) {
                return;
            }
            
            String action = intent.getAction();
            if (AlbumCardsFragment2.INTENT_ACTION_ALBUM_CARD_UPLOAD_UPDATE.equals(action)) {
                mRefreshListView.setRefreshing();
            }
        }
    }

}
