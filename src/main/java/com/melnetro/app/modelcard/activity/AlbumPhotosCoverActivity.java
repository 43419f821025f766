/*
 * Hosts a single AlbumPhotosCoverFragment2 in fragment_stub under a title bar whose only active
 * control is the back button. The target user comes either as a uid string or as a Serializable
 * User, chosen by the is_id extra, and getFragmentArgs passes the same choice and key on to the
 * fragment.
 */
package com.melnetro.app.modelcard.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.fragment.AlbumPhotosCoverFragment2;
import com.melnetro.app.modelcard.model.entity.User;

public class AlbumPhotosCoverActivity extends BaseFragmentGroupActivity implements
		View.OnClickListener {
	private User user;
	private String uid;
	private boolean isId;
	private TextView titleView;
	private ImageButton backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stub_with_title);
		uid = "";
		// Defaults to true, unlike the delete screen, so an intent without is_id takes the uid
		// path. If "uid" is also missing, the "" assigned above is replaced by null.
		isId = getIntent().getBooleanExtra("is_id", true);
		if (isId) {
			uid = getIntent().getStringExtra("uid");
		} else {
			user = (User) getIntent().getSerializableExtra("user");
		}
		initViews();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title_bar_title);
		backButton = (ImageButton) findViewById(R.id.ib_title_bar_left);
		titleView.setText(getIntent().getStringExtra("title"));
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.ib_title_bar_left == id) {
			AlbumPhotosCoverActivity.this.finish();
		}
	}

	@Override
	protected void showDefaultFragment() {
		showFragment(0);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass(int index) {
		return AlbumPhotosCoverFragment2.class;
	}

	@Override
	protected Bundle getFragmentArgs(int index) {
		// Only one of uid or user is put into the arguments, so the fragment has to read is_id to
		// know which key holds the user.
		Bundle bundle = new Bundle();
		bundle.putBoolean("is_id", isId);
		if (isId) {
			bundle.putString("uid", uid);
		} else {
			bundle.putSerializable("user", user);
		}
		return bundle;
	}

	@Override
	protected int getContainerId(int index) {
		return R.id.fragment_stub;
	}
}
