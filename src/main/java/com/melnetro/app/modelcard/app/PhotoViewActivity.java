/*
 * Opens a photo viewer that hosts PhotoViewFragment, passing on what the launching intent carried.
 * The static builders cover a single photo, feed images, a photo list with a User, a list with a
 * uid, and an album; each writes extras under shared keys. getFragmentArgs copies those extras
 * into the fragment's arguments, picking uid or user by the "is_id" flag.
 */
package com.melnetro.app.modelcard.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.BaseFragmentGroupActivity;
import com.melnetro.app.modelcard.fragment.PhotoViewFragment;
import com.melnetro.app.modelcard.model.entity.AlbumDetail;
import com.melnetro.app.modelcard.model.entity.AlbumPhoto;
import com.melnetro.app.modelcard.model.entity.FeedInfo;
import com.melnetro.app.modelcard.model.entity.Photo;
import com.melnetro.app.modelcard.model.entity.User;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewActivity extends BaseFragmentGroupActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout only holds the stub container that getContainerId names.
		setContentView(R.layout.activity_stub);

	}
	@Override
	public void onClick(View v) {
		// Only the title bar's left button is handled here, and it closes the screen.
		if (R.id.ib_title_bar_left == v.getId()) {
			finish();
		}
	}

	@Override
	protected void showDefaultFragment() {
		// Every fragment id maps to the same class, so id 0 shows the single viewer fragment.
		showFragment(0);
	}

	/**
	 * Wraps one photo in a list and delegates, so the index normally refers to that single entry.
	 */
	public static Intent createIntentForPhoto(Context context, User user, Photo photo, int defaultPhotoIndex, boolean isShowReward) {
		ArrayList<Photo> photoList = new ArrayList<>();
		photoList.add(photo);
		return createIntentForPhotoList(context, user, photoList, defaultPhotoIndex, isShowReward);
	}

	/**
	 * Converts each feed image into a Photo with its URL, id, width and height, keeping the list
	 * order so defaultPhotoIndex still points to the same image.
	 */
	public static Intent createIntentForFeedImages(Context context, User user, List<FeedInfo.ImageEntity> feedImages, int defaultPhotoIndex, boolean isShowReward) {
		ArrayList<Photo> photoList = new ArrayList<>();
		for(int i=0; i<feedImages.size(); i++) {
			Photo photo = new Photo();
			photo.setUrl(feedImages.get(i).getUrl());
			photo.setId(feedImages.get(i).getPhotoId());
			photo.setWidth(feedImages.get(i).getWidth());
			photo.setHeight(feedImages.get(i).getHeight());
			photoList.add(photo);
		}
		return createIntentForPhotoList(context, user, photoList, defaultPhotoIndex, isShowReward);
	}

	/**
	 * Sets "is_id" false, so the fragment gets the User object rather than a uid.
	 */
	public static Intent createIntentForPhotoList(Context context, User user, ArrayList<Photo> photoList, int defaultPhotoIndex, boolean isShowReward) {
		Intent intent = new Intent(context, PhotoViewActivity.class);
		intent.putExtra("photo_list", photoList);
		intent.putExtra("default_photo_index", defaultPhotoIndex);
		intent.putExtra("is_id", false);
		intent.putExtra("user", user);
		intent.putExtra("is_show_reward", isShowReward);
		// Brought-to-front flag is set for list and uid intents, not for album intents.
		intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		return intent;
	}

	/**
	 * Sets "is_id" true, so the fragment gets only the uid and no User.
	 */
	public static Intent createIntentForUid(Context context, String uid, ArrayList<Photo> photoList, int defaultPhotoIndex, boolean isShowReward) {
		Intent intent = new Intent(context, PhotoViewActivity.class);
		intent.putExtra("photo_list", photoList);
		intent.putExtra("default_photo_index", defaultPhotoIndex);
		intent.putExtra("is_id", true);
		intent.putExtra("is_show_reward", isShowReward);
		intent.putExtra("uid", uid);
		intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		return intent;
	}

	/**
	 * Copies the album photos into an ArrayList, which putExtra can take as a Serializable, and
	 * adds the album fields: author uid, visit coin, privacy and album id; reward display is
	 * always off.
	 */
	public static Intent createIntentForAlbum(Context context, AlbumDetail albumDetail, int defalutIndex, boolean isPrivate) {
		Intent intent = new Intent(context, PhotoViewActivity.class);
		List<AlbumPhoto> origin =  albumDetail.getPhotos();
		ArrayList<AlbumPhoto> photos = new ArrayList<>();
		for(AlbumPhoto photo : origin) {
			photos.add(photo);
		}
		intent.putExtra("photo_list", photos);
		intent.putExtra("default_photo_index", defalutIndex);
		intent.putExtra("is_id", true);
		intent.putExtra("is_show_reward", false);
		intent.putExtra("uid", albumDetail.getAuthorId());
		intent.putExtra("needcoin", albumDetail.getVisit_coin());
		intent.putExtra("privatealbum", isPrivate);
		intent.putExtra("albumid", albumDetail.getAlbumId());
		return intent;
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass(int id) {
		return PhotoViewFragment.class;
	}
  
	@Override
	protected Bundle getFragmentArgs(int id) {
		Bundle bundle = new Bundle();
        // Missing extras fall back to defaults: index 0 and false flags.
        bundle.putSerializable("photo_list", getIntent().getSerializableExtra("photo_list"));
        bundle.putInt("default_photo_index", getIntent().getIntExtra("default_photo_index", 0));
        boolean isId = getIntent().getBooleanExtra("is_id", false);
        bundle.putBoolean("is_id", isId);
        // Only one of uid or user reaches the fragment, chosen by the flag the builder set.
        if (isId) {
        	bundle.putString("uid", getIntent().getStringExtra("uid"));
        } else {
            bundle.putSerializable("user", getIntent().getSerializableExtra("user"));
        }
        bundle.putBoolean("is_show_reward", getIntent().getBooleanExtra("is_show_reward", false));
        bundle.putBoolean("privatealbum", getIntent().getBooleanExtra("privatealbum", false));
		// Only album intents set needcoin and albumid; for the others these are null.
		bundle.putString("needcoin", getIntent().getStringExtra("needcoin"));
		bundle.putString("albumid", getIntent().getStringExtra("albumid"));
        
        return bundle;
	}

	@Override
	protected int getContainerId(int id) {
		return R.id.fragment_stub;
	}

}
