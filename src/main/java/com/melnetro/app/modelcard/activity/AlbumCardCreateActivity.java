/*
 * Hosts an upload fragment inside a titled screen for a newly created album, which arrives as the
 * "album" extra. A picked photo is first uploaded through OssUploader. Its callback hops to the UI
 * thread and then registers the photo with the server through PhotoAddRequest, tagged with the
 * album, the current photoView's tag and the last known location. On success the returned URL is
 * loaded into that view and its tag is recorded. Leaving through the title back button or the back
 * key asks whether to discard; confirming deletes the album on the server and closes the screen
 * only once deletion succeeds.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.fragment.MokaUploadFragment;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.Album;
import com.melnetro.app.modelcard.model.entity.AlbumDetail;
import com.melnetro.app.modelcard.model.entity.OOSPhotoEntity;
import com.melnetro.app.modelcard.request.AlbumDeleteRequest;
import com.melnetro.app.modelcard.request.PhotoAddRequest;
import com.melnetro.app.modelcard.util.OssUploader;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;

import java.util.HashSet;
import java.util.Set;

// 上传照片的包装类
public class AlbumCardCreateActivity extends ShowPickPhotoDialogActivity {

    private TextView titleView;
    private ImageButton backButton;

    private AlbumDetail album;
    /**
     * Target slot for the next upload, supplied through setPhotoView; uploadPhoto reads both the
     * view and its string tag.
     */
    private ImageView photoView;

    /**
     * Built lazily on first use and reused for every later prompt.
     */
    private MokaDialogBuilder discardDialog;

    // 照片上传列表
    public Set<Integer> uploadedPhotoIds = new HashSet<Integer>();
    public int uploadedCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_stub_with_title);
        // Read as AlbumDetail, the type newIntent stores under the same key.
        album = (AlbumDetail) (getIntent().getSerializableExtra("album"));
        initTitleBar();
    }

    private void initTitleBar() {
        titleView = (TextView) findViewById(R.id.tv_title_bar_title);
        backButton = (ImageButton) findViewById(R.id.ib_title_bar_left);
        titleView.setText(getIntent().getStringExtra("title"));
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPhotoPicked(Uri photoUri) {
        // A null Uri means no photo was obtained, so a toast is shown and nothing is uploaded.
        if (photoUri == null) {
            Toast.makeText(this, R.string.errcode_take_photo, Toast.LENGTH_SHORT).show();
            return;
        }

        // The upload callback goes through uploadPhotoAsync, which posts to the UI thread before
        // views are touched or the HTTP request starts.
        OssUploader.uploadImageWithProgress(this, photoUri.getPath(),
                entity -> uploadPhotoAsync(entity));
    }

    void uploadPhotoAsync(final OOSPhotoEntity photo) {
        runOnUiThread(() -> uploadToPhotoView(photo));
    }

    void uploadToPhotoView(final OOSPhotoEntity info) {
        uploadPhoto(photoView, info);
    }

    private void uploadPhoto(final ImageView photoView, final OOSPhotoEntity info) {
        // With no known location, longitude and latitude are sent as empty strings; otherwise they
        // are sent as decimal strings such as "121.47" and "31.23".
        Location loc = GlobalModel.getInst().mLocationProvider.getLastLocation();
        // 上传照片至模卡
        PhotoAddRequest request = new PhotoAddRequest(
                MoKaApplication.getInstance().getLoginUser().getId(),
                getPhotoType() + "",
                "",
                "",
                // 经纬度
                loc == null ? "" : loc.getLongitude() + "", loc == null ? "" : loc.getLatitude() + "",
                info.getName(), info.getWidth(), info.getHeight(), album.getAlbumId(),
                (String) photoView.getTag(),
                "",
                "");
        // The lambda captures the photoView passed in here, so a later setPhotoView call does not
        // redirect this response.
        new MokaHttpResponseHandler(request, response -> onUploadResult(photoView, response));
        MokaRestClient.execute(request);
    }

    void onUploadResult(ImageView photoView, BasicResponse response) {
        // Returns before dismissing the progress dialog when the activity is already finishing.
        if (isFinishing()) {
            return;
        }

        dismissProgressDialog();
        // There are three outcomes: 0 for success, the client's network-failure status with a
        // fixed message, and anything else with the server's message.
        if (response.status == 0) { 
            // 服务器返回的上传后的照片信息
            PhotoAddRequest.PhotoAddResponse res = (PhotoAddRequest.PhotoAddResponse) response;
                // The view shows the server's copy of the photo, and its tag, a numeric string
                // such as "2", is parsed into the set, where a repeated slot is stored once.
                ImageLoader.getInstance().displayImage(res.addedPhoto.getUrl(), photoView,
                        GlobalModel.getInst().mDefaultLargeDisplayOptions);

                // 记录已上传照片所在位置的标签
                uploadedPhotoIds.add(Integer.parseInt((String) photoView.getTag()));
        }
        else if(response.status == MokaRestClient.STATUS_NETWORK_FAILED){
            Toast.makeText(this, "网络连接失败！", Toast.LENGTH_SHORT).show();
        }
        else {
            Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The album is deleted with the login user's id as owner, which removes the whole new album
     * rather than only its photos.
     */
    private void deleteAlbum(Album album) {
        AlbumDeleteRequest request = new AlbumDeleteRequest(MoKaApplication.getInstance().getLoginUser().getId(), album.getAlbumId());
        new MokaHttpResponseHandler(request, response -> onDeleteResult(response));
        MokaRestClient.execute(request);

    }

    void onDeleteResult(BasicResponse response) {
        if (isFinishing()) {
            return;
        }

        // Only success closes the screen; a failure keeps the user on it with the server's
        // message.
        if (response.status == 0) {
            finish();
        }
        else {
            Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Supplies the "title" extra read by initTitleBar and the "album" extra read by onCreate.
     */
    public static Intent newIntent(Context context, AlbumDetail album, String title) {
        Intent intent = new Intent(context, AlbumCardCreateActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("album", album);
        return intent;
    }

    @Override
    protected void showDefaultFragment() {
        // The screen has a single page, and getFragmentClass returns MokaUploadFragment whatever
        // page number it is given.
        final int firstPageId = 0;
        showFragment(firstPageId);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass(int pageNum) {
        return MokaUploadFragment.class;
    }

    @Override
    protected Bundle getFragmentArgs(int pageNum) {
        Bundle args = new Bundle();
        // The fragment receives the album under the same "album" key used by the intent.
        args.putSerializable("album", album);

        return args;
    }

    @Override
    protected int getContainerId(int pageNum) {
        return R.id.fragment_stub;
    }

    @Override
    public void onClick(View v) {
        // The parent handles its own clicks first, and only the title back button is added here.
        super.onClick(v);

        int vId = v.getId();
        if (R.id.ib_title_bar_left == vId) {
            // 放弃保存
            showDiscardDialog();
        }
    }

    public void setPhotoView(ImageView photoView) {
        this.photoView = photoView;
    }

    // 放弃保存的确认弹窗
    public void showDiscardDialog() {
        // The positive button deletes the album and the negative button just dismisses the prompt.
        if (discardDialog == null) {
            discardDialog = (new MokaDialogBuilder(this)).setMessage("放弃保存模卡？")
                    .setPositiveButton("放弃", view -> discardAlbum())
                    .setNegativeButton(getString(R.string.dialog_cancel), view -> onDiscardCancelled());
        }
        if (!discardDialog.isShowing()) {
            discardDialog.show();
        }
    }

    // 放弃作品集
    final void discardAlbum() {
        deleteAlbum(album);
    }

    // 取消放弃
    final void onDiscardCancelled() {
        dismissDiscardDialog();
    }

    private void dismissDiscardDialog() {
        // Dismisses only a dialog that exists and is showing, so calling it at other times does
        // nothing.
        if ((discardDialog != null) && discardDialog.isShowing()) {
            discardDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the back key's ACTION_DOWN is consumed; returning true stops the default handling
        // from finishing the activity, so leaving goes through the discard prompt.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // 在按下返回键时显示对话框供用户选择
            showDiscardDialog();
            handled = true;
        }
        else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }
}
