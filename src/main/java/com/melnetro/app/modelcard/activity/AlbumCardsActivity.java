/*
 * Shows one AlbumCardsFragment2 under a titled bar and uploads a picked photo into an album. The
 * fragment hooks always return the same class and container, and they pass on the "user" extra
 * from the launching intent, which buildIntent fills along with the title. An album and a sequence
 * must be set through setAlbum and setSequence before a photo arrives, because onPhotoPicked uses
 * them to build the upload request. A successful upload is announced by broadcast rather than by
 * updating any view here.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.fragment.AlbumCardsFragment2;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.Album;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.net.AlbumPhotoAPIUpload;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;

import java.io.FileNotFoundException;

public class AlbumCardsActivity extends ShowPickPhotoDialogActivity
		implements View.OnClickListener {
	private TextView mTitleView;
	private ImageButton mLeftBtnView;
	/**
	 * Target album for uploads. While it is null, a picked photo is rejected with a toast and
	 * nothing is sent.
	 */
	private Album album;
	/**
	 * Passed unchanged as the upload's sequence argument, and is null if setSequence was never
	 * called.
	 */
	private String sequence;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_stub_with_title);
		initView();
	}

	private void initView() {
		mTitleView = (TextView) findViewById(R.id.tv_title_bar_title);
		mLeftBtnView = (ImageButton) findViewById(R.id.ib_title_bar_left);
		mTitleView.setText(getIntent().getStringExtra("title"));
		mLeftBtnView.setOnClickListener(this);
		mLeftBtnView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ib_title_bar_left:
			finish();
		}
	}

	@Override
	protected void showDefaultFragment() {
		showFragment(0);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass(int index) {
		return AlbumCardsFragment2.class;
	}

	@Override
	protected Bundle getFragmentArgs(int index) {
		Bundle args = new Bundle();
		// Forwarded as-is. If the intent has no "user" extra, the fragment receives null under
		// that key.
		args.putSerializable("user", getIntent().getSerializableExtra("user"));
		return args;
	}

	@Override
	protected int getContainerId(int index) {
		return R.id.fragment_stub;
	}

	public static Intent buildIntent(Context context, User user, String title) {
		Intent in = new Intent(context, AlbumCardsActivity.class);
		in.putExtra("user", user);
		in.putExtra("title", title);
		return in;
	}

	@Override
	protected void onPhotoPicked(Uri uri) {
		if (album != null) {
			try {
				// showProgressDialog comes before the upload, so the catch below can dismiss it
				// when openInputStream cannot open the Uri.
				showProgressDialog();
				uploadAlbumPhoto(uri);
			} catch (FileNotFoundException e) {
				dismissProgressDialog();
				Toast.makeText(this, R.string.errcode_take_photo,
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, R.string.errcode_take_photo,
					Toast.LENGTH_SHORT).show();
		}

	}

	private void uploadAlbumPhoto(Uri uri) throws FileNotFoundException {
		// Longitude and latitude are sent as strings, or as "" when no last location is known; for
		// example, a longitude of 116.4 is sent as "116.4".
		Location location = GlobalModel.getInst().mLocationProvider
				.getLastLocation();
		AlbumPhotoAPIUpload api = new AlbumPhotoAPIUpload(
                MoKaApplication.getInstance().getLoginUser().getId(),
				String.valueOf(getPhotoType()),
                "",
                "",
				String.valueOf(location == null ? "" : location.getLongitude()),
				String.valueOf(location == null ? "" : location.getLatitude()),
				getContentResolver().openInputStream(uri), album.getAlbumId(),
				sequence);
		new MokaHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {

			@Override
			public void OnRemoteApiFinish(BasicResponse resp) {
				// A reply that arrives after the activity has started finishing is dropped, so no
				// dialog, toast or broadcast follows.
				if (isFinishing())
					return;
				// Status 0 counts as success and triggers the album-card broadcast. Any other
				// status shows the server's message.
				if (resp.status == 0) {
					dismissProgressDialog();
					Intent in = new Intent("com.melnetro.app.modelcard.ALBUM_CARD_UPLOAD_UPDATE");
					sendBroadcast(in);
				} else {
					dismissProgressDialog();
					Toast.makeText(AlbumCardsActivity.this, resp.msg, Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		MokaRestClient.execute(api);
	}

	public void setAlbum(Album album) {
		this.album = album;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}
}
