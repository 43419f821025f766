/*
 * Edits an existing album shown in AlbumCardEditFragment, and it knows the owner either as a uid
 * string or as a User object depending on the "is_id" extra. Replacing a photo follows the same
 * path as in creation: an OSS upload, a hop to the UI thread, then a PhotoAddRequest for the
 * current photoView, whose image is swapped for the returned URL on success. A delete button asks
 * for confirmation and sends AlbumDeleteRequest with the owner id from getOwnerId, closing the
 * screen when the server reports status 0.
 */
package com.melnetro.app.modelcard.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.fragment.AlbumCardEditFragment;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.Album;
import com.melnetro.app.modelcard.model.entity.OOSPhotoEntity;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.request.AlbumDeleteRequest;
import com.melnetro.app.modelcard.request.PhotoAddRequest;
import com.melnetro.app.modelcard.util.OssUploader;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;

public class AlbumCardEditActivity extends ShowPickPhotoDialogActivity {
	/**
	 * Owner id, used only when useUid is true; it starts as an empty string so getOwnerId has a
	 * value even before the extra is read.
	 */
	private String uid;
	private Button deleteButton;
    private TextView titleView;
    private ImageButton backButton;

    private User user;
    private Album album;
    /**
     * Chooses between uid and user as the owner source, based on the "is_id" extra.
     */
    private boolean useUid;
    /**
     * Slot set through setPhotoView that the next uploaded photo fills; its tag is sent with the
     * request.
     */
    private ImageView photoView;

    @Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uid ="";
        // The flag defaults to false, so an intent without "is_id" takes the User branch.
        useUid = getIntent().getBooleanExtra("is_id", false);
        if (useUid) {
            uid = getIntent().getStringExtra("uid");
        }
        else {
            user = (User) (getIntent().getSerializableExtra("user"));
        }
        album = (Album) getIntent().getSerializableExtra("album");

		setContentView(R.layout.activity_stub_with_title_ablub_photo);
		initViews();
	}

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title_bar_title);
        backButton = (ImageButton) findViewById(R.id.ib_title_bar_left);
        titleView.setText(getIntent().getStringExtra("title"));
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);

        deleteButton = (Button) findViewById(R.id.album_photo_del);
        // The delete button is always visible here and opens the confirmation dialog in onClick.
        deleteButton.setText(R.string.album_card_del);
        deleteButton.setOnClickListener(this);
        deleteButton.setVisibility(View.VISIBLE);
    }

    //切换到主线程提交照片
    private void uploadPhotoAsync(final OOSPhotoEntity photo) {
        // The OSS callback is funnelled through here so the request and the later view update
        // start on the UI thread.
        runOnUiThread(() -> uploadToPhotoView(photo));
    }

    void uploadToPhotoView(final OOSPhotoEntity info) {
        uploadPhoto(photoView, info);
    }

	@Override
	protected void onPhotoPicked(Uri photoUri) {
		OssUploader.uploadImageWithProgress(this, photoUri.getPath(),
                entity -> uploadPhotoAsync(entity));
	}

    private void uploadPhoto(final ImageView photoView, final OOSPhotoEntity info) {
        // A missing location sends empty strings for longitude and latitude; otherwise both are
        // sent as decimal strings.
        Location loc = GlobalModel.getInst().mLocationProvider.getLastLocation();
        PhotoAddRequest request = new PhotoAddRequest(MoKaApplication.getInstance().getLoginUser().getId(), getPhotoType() + "",
            "", "", loc == null ? "" : loc.getLongitude() +"", loc == null ? "" : loc.getLatitude() + "",
            info.getName(), info.getWidth(), info.getHeight(), album.getAlbumId(), (String) photoView.getTag(), "",
            "");
        // The response is paired with the view captured in this call, not with whatever photoView
        // holds when it arrives.
        new MokaHttpResponseHandler(request, response -> onUploadResult(photoView, response));
        MokaRestClient.execute(request);
    }

    void onUploadResult(ImageView photoView, BasicResponse response) {
        // A finishing activity skips all handling, including closing the progress dialog.
        if (isFinishing()) {
            return;
        }
        if (response.status == 0) {
            PhotoAddRequest.PhotoAddResponse res = (PhotoAddRequest.PhotoAddResponse) response;
            // The progress dialog is closed here on success and below on failure.
            dismissProgressDialog();
            ImageLoader.getInstance().displayImage(res.addedPhoto.getUrl(), photoView, GlobalModel.getInst().mDefaultLargeDisplayOptions);
            
        }
        else {
            dismissProgressDialog();
            Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Always sets "is_id" to false, so intents built here take the User branch of onCreate.
     */
    public static Intent newIntent(Context context, User user, Album album, String title) {
        Intent intent = new Intent(context, AlbumCardEditActivity.class);
        intent.putExtra("is_id", false);
        intent.putExtra("user", user);
        intent.putExtra("album", album);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    protected void showDefaultFragment() {
        final int firstPageId = 0; 
        showFragment(firstPageId);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass(int pageNum) {
        return AlbumCardEditFragment.class;
    }

    @Override
    protected Bundle getFragmentArgs(int pageNum) {
        Bundle args = new Bundle();
        args.putSerializable("album", album);

        return args;
    }

    @Override
    protected int getContainerId(int pageNum) {
        return R.id.fragment_stub;
    }

    private void deleteAlbum(Album album) {
        // The album is deleted under getOwnerId, not the login user's id used for photo uploads.
        AlbumDeleteRequest request = new AlbumDeleteRequest(getOwnerId(),
                album.getAlbumId());
        new MokaHttpResponseHandler(request, response -> onDeleteResult(response));
        MokaRestClient.execute(request);

    }

    void onDeleteResult(BasicResponse response) {
        if (isFinishing()) {
            return;
        }

        // The server message is shown for both outcomes, and only status 0 closes the screen.
        Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
        if (response.status == 0) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int vId = v.getId();
        // Back leaves immediately without a prompt, unlike the creation screen.
        if (R.id.ib_title_bar_left == vId) {
            finish();
        }
        else if (R.id.album_photo_del == vId) {
            // Only the positive button triggers deletion; the negative button has no listener and
            // just closes the dialog.
            new AlertDialog.Builder(this).setMessage("确定删除您的模特卡吗？")
                        .setPositiveButton("确定", (dialog, which) -> onDeleteConfirmed(dialog, which))
                        .setNegativeButton("取消", null)
                        .show();
        }
    }

    void onDeleteConfirmed(DialogInterface dialog, int which) {
        deleteAlbum(album);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setPhotoView(ImageView photoView) {
        this.photoView = photoView;
    }

    private String getOwnerId() {
        // Returns uid in the uid mode and the user's id otherwise, using "" when the chosen source
        // is null; for example useUid false with no user gives "".
        return useUid ? (uid == null ? "" : uid) : (user == null ? "" : user.getId());
    }

}
