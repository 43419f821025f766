/*
 * Shows one AlbumPhotoCoverShowFragment for an album, identified either by a uid string or by a
 * User object according to the "is_id" extra. The same choice, plus the album, is forwarded to the
 * fragment arguments. onCreate must read the extras before initView, since initView uses getUid to
 * decide whether the viewer owns the profile and so gets an edit toggle. Toggling edit mode sends
 * a broadcast carrying the new state instead of calling the fragment. A picked photo is uploaded
 * to the intent's album with a random six-digit sequence, and success is likewise reported by
 * broadcast.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.fragment.AlbumPhotoCoverShowFragment;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.Album;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.net.AlbumPhotoAPIUpload;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;

import java.io.FileNotFoundException;

public class AlbumPhotoCoverShowActivity extends ShowPickPhotoDialogActivity implements View.OnClickListener{
	private TextView mTitleView;
	private ImageButton mLeftBtnView;
	private Button mShareBtnView;
	private Button mAlbumPhotoDelButton;
	/**
	 * Current edit state. It starts false and flips on each tap of the right title button.
	 */
	private boolean mEditAble;
	
	/**
	 * Selects which identity source is used: mUid when true, mUser when false.
	 */
	private boolean mIsId;
	private String mUid;
	private User mUser;
	private Album mAlbum;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_stub_with_title_ablub_photo);
		// Reset to "" before the branch. When is_id is true it is replaced by the "uid" extra,
		// which may be null, a case getUid turns back into "".
		mUid = "";
		mIsId =getIntent().getBooleanExtra("is_id", false);
		if (mIsId) {
			mUid = getIntent().getStringExtra("uid");
		} else {
			mUser = (User) getIntent().getSerializableExtra("user");
		}
		mAlbum = (Album) getIntent().getSerializableExtra("album");
		initView();
	}
	private void initView() {
		mTitleView = (TextView) findViewById(R.id.tv_title_bar_title);
		mLeftBtnView = (ImageButton) findViewById(R.id.ib_title_bar_left);
		mTitleView.setText(getIntent().getStringExtra("title"));
		mLeftBtnView.setOnClickListener(this);
		mLeftBtnView.setVisibility(View.VISIBLE);
		mShareBtnView = (Button) findViewById(R.id.btn_title_bar_right_btn);
		mShareBtnView.setVisibility(View.VISIBLE);
		// Only the owner's view gets the edit label and a click listener. Other viewers see the
		// button with empty text and no listener attached.
		if (UserModel.isMyself(getUid())) {
			mShareBtnView.setText("编辑");
			mShareBtnView.setOnClickListener(this);
		} else {
			mShareBtnView.setText("");
		}
		mAlbumPhotoDelButton = (Button) findViewById(R.id.album_photo_del);
		// Clicks on this button reach onClick, which handles only the back and edit ids itself and
		// otherwise just calls super.onClick.
		mAlbumPhotoDelButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (R.id.ib_title_bar_left == id) {
			finish();
		} else if (R.id.btn_title_bar_right_btn == id) {
			// The broadcast carries the state after the flip; for example, the first tap sends
			// true and switches the label to the cancel text.
			mEditAble = !mEditAble;
			if (mEditAble) {
				mShareBtnView.setText("取消");
			} else {
				mShareBtnView.setText("编辑");
			}
			Intent in = new Intent("com.melnetro.app.modelcard.ALBUM_PHOTO_EDIT");
			in.putExtra("com.melnetro.app.modelcard.ALBUM_PHOTO_EDITABLE", mEditAble);
			sendBroadcast(in);
			
			
		} 
	}

	@Override
	protected void showDefaultFragment() {
		showFragment(0);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass(int index) {
		return AlbumPhotoCoverShowFragment.class;
	}

	@Override
	protected Bundle getFragmentArgs(int index) {
		Bundle args = new Bundle();
		// Mirrors the choice made in onCreate, so the fragment gets exactly one of "uid" or "user"
		// in addition to "album".
		args.putBoolean("is_id", mIsId);
		if (mIsId) {
			args.putString("uid", mUid);
		} else {
			args.putSerializable("user", mUser);
		}
		args.putSerializable("album", mAlbum);
		return args;
	}

	@Override
	protected int getContainerId(int index) {
		return R.id.fragment_stub;
	}

	public static Intent buildIntent(Context context, User user, Album album, String title) {
		Intent in = new Intent(context, AlbumPhotoCoverShowActivity.class);
		in.putExtra("user", user);
		// Always selects the User path. The uid path is used only when a caller builds its own
		// intent with "is_id" set to true.
		in.putExtra("is_id", false);
		in.putExtra("title", title);
		in.putExtra("album", album);
		return in;
	}
	@Override
	protected void onPhotoPicked(Uri uri) {
		try {
			showProgressDialog();
			uploadAlbumPhoto(uri);
		} catch (FileNotFoundException e) {
			dismissProgressDialog();
			Toast.makeText(this, R.string.errcode_take_photo,
					Toast.LENGTH_SHORT).show();
		}
	}

	private void uploadAlbumPhoto(Uri uri) throws FileNotFoundException {
		int[] rands = new int[1];
		double nextDouble = Math.random();
		// A random value in [0, 1) maps to a number from 100000 to 999999: 0 gives 100000, 0.5
		// gives 550000, and values just under 1 give 999999.
		rands[0] = (int) ((nextDouble * 9 + 1) * 100000);
		String sequence = String.valueOf(rands[0]);

		Location location = GlobalModel.getInst().mLocationProvider
				.getLastLocation();
		AlbumPhotoAPIUpload api = new AlbumPhotoAPIUpload(
                MoKaApplication.getInstance().getLoginUser().getId(),
				String.valueOf(getPhotoType()),
                "",
				"",
				String.valueOf(location == null ? "" : location.getLongitude()),
				String.valueOf(location == null ? "" : location.getLatitude()),
				getContentResolver().openInputStream(uri), mAlbum.getAlbumId(),
				sequence);
		// Unlike the upload in AlbumCardsActivity, success here broadcasts the album-photo update
		// action.
		new MokaHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {

			@Override
			public void OnRemoteApiFinish(BasicResponse resp) {
				if (isFinishing())
					return;
				if (resp.status == 0) {
					dismissProgressDialog();
					Intent in = new Intent("com.melnetro.app.modelcard.ALBUM_PHOTO_UPDATE");
					sendBroadcast(in);
				} else {
					dismissProgressDialog();
					Toast.makeText(AlbumPhotoCoverShowActivity.this, resp.msg, Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		MokaRestClient.execute(api);
	}
	/**
	 * Returns "" instead of null when the selected source is missing, so UserModel.isMyself always
	 * receives a string.
	 */
	private String getUid() {
		return mIsId ? (mUid == null ? "" : mUid) : (mUser == null ? "" : mUser
				.getId());
	}
	/**
	 * Exposes the delete button, whose only listener set in this class is this activity.
	 */
	public Button getAlbumPhotoDelButton() {
		return mAlbumPhotoDelButton;
	}
}
