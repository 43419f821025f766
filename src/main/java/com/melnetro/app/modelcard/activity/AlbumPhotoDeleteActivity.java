/*
 * Hosts one AlbumPhotoCoverShowFragment in fragment_stub and passes it the album plus the target
 * user. The user is given either as a uid string or as a Serializable User, depending on is_id.
 * The title bar's right button toggles an edit mode and sends that mode as a broadcast; it gets a
 * label and a click listener only when the viewer owns the album's user. createIntent always sets
 * is_id to false, so the uid path is used only by intents built elsewhere. The delete button is
 * handed out through getDeleteButton.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.fragment.AlbumPhotoCoverShowFragment;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.Album;
import com.melnetro.app.modelcard.model.entity.User;

public class AlbumPhotoDeleteActivity extends ShowPickPhotoDialogActivity implements
		View.OnClickListener {

	private User user;
	private String uid;
	private Album album;
	private boolean isId;
	private TextView titleView;
	private ImageButton backButton;
	private Button editButton;
	private Button deleteButton;
	private boolean editable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stub_with_title_ablub_photo);
		uid = "";
		// Defaults to false when the extra is absent, so the User extra is read instead of a uid.
		isId = getIntent().getBooleanExtra("is_id", false);
		if (isId) {
			uid = getIntent().getStringExtra("uid");
		} else {
			user = (User) getIntent().getSerializableExtra("user");
		}
		album = (Album) getIntent().getSerializableExtra("album");
		initViews();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title_bar_title);
		backButton = (ImageButton) findViewById(R.id.ib_title_bar_left);
		titleView.setText(getIntent().getStringExtra("title"));
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);

		editButton = (Button) findViewById(R.id.btn_title_bar_right_btn);
		editButton.setVisibility(View.VISIBLE);
		// Only the owner gets the label and the listener. For anyone else the button stays visible
		// but blank, and clicks on it are not handled here.
		if (UserModel.isMyself(getTargetUid())) {
			editButton.setText("编辑");
			editButton.setOnClickListener(this);
		} else {
			editButton.setText("");
		}

		deleteButton = (Button) findViewById(R.id.album_photo_del);
		deleteButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The superclass handles the click first, then the id checks below handle back and the
		// edit toggle.
		super.onClick(v);
		int id = v.getId();
		if (R.id.ib_title_bar_left == id) {
			AlbumPhotoDeleteActivity.this.finish();
		} else if (R.id.btn_title_bar_right_btn == id) {
			// Each tap flips the mode, for example false to true with the label set to the cancel
			// text, and sends the new value under the ALBUM_PHOTO_EDITABLE extra.
			editable = !editable;
			if (editable) {
				editButton.setText("取消");
			} else {
				editButton.setText("编辑");
			}

			Intent intent = new Intent("com.melnetro.app.modelcard.ALBUM_PHOTO_EDIT");
			intent.putExtra("com.melnetro.app.modelcard.ALBUM_PHOTO_EDITABLE", editable);
			sendBroadcast(intent);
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

	/**
	 * Builds the fragment's arguments with the same keys and the same is_id choice as the intent,
	 * so the fragment gets either uid or user, plus the album.
	 */
	@Override
	protected Bundle getFragmentArgs(int index) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("is_id", isId);
		if (isId) {
			bundle.putString("uid", uid);
		} else {
			bundle.putSerializable("user", user);
		}
		bundle.putSerializable("album", album);
		return bundle;
	}

	@Override
	protected int getContainerId(int index) {
		return R.id.fragment_stub;
	}

	public static Intent createIntent(Context context, User user, Album album, String title) {
		Intent intent = new Intent(context, AlbumPhotoDeleteActivity.class);
		intent.putExtra("user", user);
		intent.putExtra("is_id", false);
		intent.putExtra("title", title);
		intent.putExtra("album", album);
		return intent;
	}

	@Override
	protected void onPhotoPicked(Uri uri) {
		dismissProgressDialog();
	}

	/**
	 * Returns "" when the chosen source is null, so the ownership check never receives a null id.
	 */
	private String getTargetUid() {
		if (isId) {
			return uid == null ? "" : uid;
		} else {
			return user == null ? "" : user.getId();
		}
	}

	public Button getDeleteButton() {
		return deleteButton;
	}

}
