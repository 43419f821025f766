/*
 * Shows an album's photos in a grid and, when the viewer is the album's author, lets them pick
 * local images, upload them, and edit, manage or share the album. Each resume refetches the album
 * with AlbumDetailRequest, puts one shared placeholder item at index 0 for the author, and
 * refreshView rebuilds the adapter and decides watermarking and the empty state. Picked paths are
 * inserted locally after the placeholder and sent through OssUploader; each finished upload is
 * registered with a PhotoAddRequest on the main thread, which broadcasts an update on success.
 * skipNextResume stops the reload after a result from replacing those local entries. A menu built
 * once offers sharing to QQ, WeChat and Weibo, with a confirmation step for private albums.
 */
package com.melnetro.app.modelcard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.demo.utils.QQShareUtil;
import cn.sharesdk.demo.utils.SinaWeiboShareUtil;
import cn.sharesdk.demo.utils.WXShareUtil;
import cn.sharesdk.framework.Platform;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.app.PhotoViewActivity;
import com.melnetro.app.modelcard.constants.ShareUrls;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.AlbumDetail;
import com.melnetro.app.modelcard.model.entity.AlbumPhoto;
import com.melnetro.app.modelcard.model.entity.OOSPhotoEntity;
import com.melnetro.app.modelcard.request.AlbumDetailRequest;
import com.melnetro.app.modelcard.request.PhotoAddRequest;
import com.melnetro.app.modelcard.util.DensityUtil2;
import com.melnetro.app.modelcard.util.OssUploader;
import com.melnetro.app.modelcard.util.StringUtils;
import com.melnetro.app.modelcard.util.multiphotoutils.imageloader.SelectPhotosActivity;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.uicomp.dialog.MenuDialog;
import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity state lives in the fields below; album is null until the first detail response arrives,
 * and most handlers read album.getPhotos() as the single list behind the grid, the tap handling
 * and the back-press guard.
 */
public class AlbumUploadPhotoActivity extends BaseActivity implements
        View.OnClickListener,AdapterView.OnItemClickListener {

    private TextView titleView;
    private GridView gridView;
    private PhotoGridAdapter adapter;
    private Button selectPhotoButton; // 选择照片
    private Button okButton;
    private ImageButton shareButton;
    private View noPhotoView;
    private String albumId;
    private String authorId;
    private AlbumDetail album;
    private MenuDialog shareDialog;
    /**
     * Set from the album's is_private flag in refreshView; the share methods read it to choose the
     * URL builder and whether to ask for confirmation first.
     */
    private boolean isPrivate;
    /**
     * Starts true and is cleared in refreshView when the viewer owns the album, is in a private
     * album's privileged id list, or the album is not private; the grid and the photo viewer both
     * read it.
     */
    private boolean watermarkEnabled = true;
    /**
     * Set in onActivityResult so that the onResume which follows a returning picker or editor
     * skips loadAlbum once and then resets itself.
     */
    private boolean skipNextResume;
    /**
     * One instance is reused for the whole activity, so the adapter and onItemClick recognise the
     * add cell by reference (==), not by content.
     */
    private AlbumPhoto addPhotoPlaceholder; // 上传占位照片对象。

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_upload_photo);
        // These extra keys match the ones written by createIntent; a missing extra leaves the
        // field null.
        albumId = getIntent().getStringExtra("albumid");
        authorId = getIntent().getStringExtra("authorid");
        addPhotoPlaceholder = new AlbumPhoto();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without this check, returning from the picker would refetch the album and drop the local
        // photos that onActivityResult just inserted.
        if (!skipNextResume) {
            loadAlbum();
        } else {
            skipNextResume = false;
        }
    }

    private void loadAlbum() {
        AlbumDetailRequest request = new AlbumDetailRequest(albumId);
        new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
                // Dismisses the progress dialog shown in initViews, on success and on error alike.
                dismissProgressDialog();
				if (!isFinishing()) {
					if (response.status == 0) {
						AlbumDetailRequest.AlbumDetailResponse albumShow = (AlbumDetailRequest.AlbumDetailResponse) response;
						album = albumShow.detail;
						// The placeholder is inserted only for the author, so a non-author's list
						// holds just server photos and grid positions map directly onto it.
						if (UserModel.isMyself(album.getAuthorId())) {
							if (album.getPhotos() == null) {
								List<AlbumPhoto> photos = new ArrayList<AlbumPhoto>();
								photos.add(addPhotoPlaceholder);
								album.setPhotos(photos);
							} else {
								// Index 0 keeps the add cell first in the grid; onActivityResult
								// relies on this by inserting new photos at index 1.
								album.getPhotos().add(0, addPhotoPlaceholder);
							}
						}
						refreshView();
					} else {
						Toast.makeText(AlbumUploadPhotoActivity.this,
								response.msg, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
        MokaRestClient.execute(request);
    }

    private void uploadPhoto(OOSPhotoEntity entity) {
        // Math.random() is in [0, 1), so the value falls between 100000 and 999999; for example
        // 0.5 gives (4.5 + 1.0) * 1e5 = 550000, sent as a string.
        int index = (int) ((Math.random() *9.0 + 1.0) * 1e5);
        // The last known location may be null, in which case both coordinates are sent as empty
        // strings.
        Location location = GlobalModel.getInst().mLocationProvider.getLastLocation();
        PhotoAddRequest request = new PhotoAddRequest(MoKaApplication
                .getInstance().getLoginUser().getId(), String.valueOf(2), "", "",
                String.valueOf(location == null ? "" : location.getLongitude()),
                String.valueOf(location == null ? "" : location.getLatitude()),
                entity.getName(), entity.getWidth(), entity.getHeight(),
                albumId, String.valueOf(index), "", "");
        // The lambda routes the server reply to handleUploadResult; the request is sent once per
        // uploaded image.
        new MokaHttpResponseHandler(request, response -> handleUploadResult(response));
        MokaRestClient.execute(request);
    }

    void handleUploadResult(BasicResponse response){
        if (response.status == 0) {
            if (!isFinishing()) {
                dismissProgressDialog();
                // On success the activity broadcasts an update rather than reloading itself; on
                // failure it only shows the server message.
                sendBroadcast(new Intent("com.melnetro.app.modelcard.ALBUM_PHOTO_UPDATE"));
            }
        } else {
            if (!isFinishing()) {
                Toast.makeText(AlbumUploadPhotoActivity.this,
                        response.msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void refreshView() {
        if (album != null) {
            adapter = new PhotoGridAdapter();
            gridView.setAdapter(adapter);
            // The fetched album is assumed to carry an is_private value; "1" marks it private.
            isPrivate = album.getIs_private().equals("1");
            // Uses the author id passed in the intent, while loadAlbum and the click handlers
            // compare against album.getAuthorId().
            if (UserModel.isMyself(authorId)) {  // 如果是自己的相册，不加水印。
                watermarkEnabled = false;
                okButton.setVisibility(View.VISIBLE);
                okButton.setOnClickListener(this);
            } else if (album.getIs_private().equals("1")) { // 找出特权用户id列表中是否包含自己，如果有，也不加水印。
                List<String> privilegedIdList = album.getIs_forever_uids_list();
                if (MoKaApplication.getInstance().isLoggedIn()
                        && privilegedIdList != null) {
                    // Linear scan of the privileged ids, stopping at the first one equal to the
                    // logged-in user's id; if nobody is logged in or the list is null, the
                    // watermark stays on.
                    for (int i = 0; i < privilegedIdList.size(); i++) {
                        if (privilegedIdList.get(i).equals(
                                MoKaApplication.getInstance().getLoginUser().getId())) {
                            watermarkEnabled = false;
                            break;
                        }
                    }
                }
            } else { // 普通相册不加水印。
                watermarkEnabled = false;
            }
            // The empty state is decided only when the server sent a photo count. A count of "0"
            // with at most one list item (only the placeholder for the author) shows the empty
            // view and hides the grid and OK button.
            if (StringUtils.isNonEmpty(album.getNumPhotoes())) {
                if (album.getNumPhotoes().equals("0") && (album.getPhotos() == null || album.getPhotos().size() < 2)) {
                    noPhotoView.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                    okButton.setVisibility(View.GONE);
                } else {
                    noPhotoView.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                    // Hidden in the empty state above, so the OK button is shown again here for
                    // the author once photos exist.
                    if (UserModel.isMyself(authorId)) {
                        okButton.setVisibility(View.VISIBLE);
                    }
                }
            }
            titleView.setText(album.getTitle());
            // The adapter is recreated above on every refresh, so this call mainly redraws the
            // grid that was just attached.
            adapter.notifyDataSetChanged();
        }
    }

    private void initViews() {
        // Stays visible until loadAlbum's first response dismisses it.
        showProgressDialog();
        findViewById(R.id.ib_title_bar_left).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title_bar_title);
        titleView.setText(getIntent().getStringExtra("title"));
        shareButton = (ImageButton) findViewById(R.id.ib_share_bar_right);
        shareButton.setOnClickListener(this);
        shareButton.setImageResource(R.drawable.ios_style_more);
        shareButton.setVisibility(View.VISIBLE);
        okButton = (Button) findViewById(R.id.btn_ok);
        noPhotoView = findViewById(R.id.ll_nophoto);
        gridView = (GridView) findViewById(R.id.grid_view);
        gridView.setOnItemClickListener(this);
        selectPhotoButton = (Button) findViewById(R.id.btn_selectphoto);
        selectPhotoButton.setOnClickListener(this);
    }

    /**
     * Builds the launch intent with the three extras that onCreate and initViews read back.
     */
    public static Intent createIntent(Context context, String title,
                                      String albumid, String authorId) {
        Intent intent = new Intent(context, AlbumUploadPhotoActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("albumid", albumid);
        intent.putExtra("authorid", authorId);
        return intent;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_selectphoto:
                // Request code 1 is handled in onActivityResult, which inserts and uploads the
                // chosen images.
                startActivityForResult(SelectPhotosActivity.createIntent(this,
                        0, 9), 1);
                break;
            case R.id.btn_ok:
            // The OK button and the title-bar back button share one guard: an author whose list
            // holds fewer than two items (only the placeholder) gets a toast and cannot leave.
            case R.id.ib_title_bar_left:
                if (album != null && UserModel.isMyself(album.getAuthorId()) && album.getPhotos() != null && album.getPhotos().size() < 2) {
                    Toast.makeText(this, "请至少上传1张照片", Toast.LENGTH_SHORT).show();
                } else {
                    finish();
                }
                break;
            case R.id.ib_share_bar_right:
                showShareDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set before the result check, so even a cancelled picker skips the next reload.
        skipNextResume = true;
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {// 选择照片返回
                @SuppressWarnings("unchecked")
                ArrayList<String> photoList = (ArrayList<String>) data
                        .getSerializableExtra("selectPhotos");
                for (int i = 0; i < photoList.size(); i++) {
                    AlbumPhoto albumPhoto = new AlbumPhoto();
                    albumPhoto.setUrl(photoList.get(i));
                    // Each new photo goes to index 1, right after the placeholder, so the batch
                    // appears in reverse pick order: picking A then B gives [placeholder, B, A,
                    // ...].
                    album.getPhotos().add(1, albumPhoto);
                    Uri uri = Uri.parse("file://"+photoList.get(i));
                    OssUploader.uploadImageWithProgress(AlbumUploadPhotoActivity.this,
                    		uri.getPath(), entity -> uploadPhotoOnUiThread(entity));
                }
                // Redraws at once with the local entries; their URLs are file paths, and the
                // adapter loads those without a size suffix.
                refreshView();
            } else if (requestCode == 2) {
                // Request code 2 comes from editAlbum; only the title bar is updated, the album
                // object is left as it is.
                titleView.setText(data.getStringExtra("albumtitle"));
            }
        }
    }

    void uploadPhotoOnUiThread(OOSPhotoEntity entity) {
        // Posts the request onto the main thread, so the network call and the dialog and toast
        // work in handleUploadResult start from there whatever thread the uploader calls back on.
        runOnUiThread(() -> uploadPhotoDirect(entity));
    }

    void uploadPhotoDirect(OOSPhotoEntity entity) {
        uploadPhoto(entity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reference comparison with the shared placeholder, so a tap on the add cell opens the
        // picker the same way as the select-photo button.
        if (addPhotoPlaceholder == album.getPhotos().get(position)) {
            startActivityForResult(SelectPhotosActivity.createIntent(this, 0, 9), 1);
        } else {
            // Photos without an id are local entries still uploading; taps on them do nothing.
            if (album.getPhotos().get(position).getId() != null){//判断是否为本地照片
                if (UserModel.isMyself(album.getAuthorId())) { // 自己的相册只传入已上传的照片
                    // For the author the viewer gets a copy of the album holding only uploaded
                    // photos, so the placeholder and local entries cannot be paged to.
                    AlbumDetail clonedAlbum = new AlbumDetail();
                    clonedAlbum.setAuthorId(album.getAuthorId());
                    clonedAlbum.setPublisher(album.getPublisher());
                    clonedAlbum.setAlbumId(album.getAlbumId());
                    List<AlbumPhoto> realPhotoList = new ArrayList<>();
                    for (int i = 0; i < album.getPhotos().size(); i++){
                        if(album.getPhotos().get(i).getId() != null){ //如果其中有本地照片则忽略掉
                            realPhotoList.add(album.getPhotos().get(i));
                        }
                    }
                    clonedAlbum.setPhotos(realPhotoList);
                    int offsetPosition = 0;
                    // Maps the tapped grid position to its index in the filtered list by matching
                    // ids, with the last match winning. Example: a local photo L with no id, then
                    // X with id 5 and Y with id 7; tapping Y keeps [X, Y] and passes 1.
                    for (int i = 0; i <realPhotoList.size(); i++){
                        //遍历找到点击位置处的相片在这个realPhotoList中的位置。
                        offsetPosition = album.getPhotos().get(position).getId() != null &&
                                album.getPhotos().get(position).getId().equals(realPhotoList.get(i).getId()) ? i : offsetPosition;
                    }
                    final Intent intent = PhotoViewActivity
                            .createIntentForAlbum(
                                    AlbumUploadPhotoActivity.this,
                                    clonedAlbum,
                                    offsetPosition,
                                    watermarkEnabled);
                    startActivity(intent);
                } else {
                    // Non-author lists have no placeholder or local items, so the raw grid
                    // position is passed as is.
                    final Intent intent = PhotoViewActivity
                            .createIntentForAlbum(
                                    AlbumUploadPhotoActivity.this,
                                    album,
                                    position,
                                    watermarkEnabled);
                    startActivity(intent);
                }
            }
        }
    }

    private void showShareDialog() {
        if (!isFinishing()) {
            // The dialog is built on first use and then reused, so whether the author-only items
            // appear is decided at that first build.
            if (shareDialog == null) {
                MenuDialog.Builder builder = new MenuDialog.Builder(this);
                builder.setLayoutRes(R.layout.dialog_phone_layout);
                shareDialog = builder.create();
                shareDialog.addItemByRes(0, R.string.share_qq, v -> shareToQQ(v), 0);
                shareDialog.addItemByRes(0, R.string.share_moments, v -> shareToWeChatTimeline(v), 0);
                shareDialog.addItemByRes(0, R.string.share_timeline, v -> shareToWeChat(v), 0);
                shareDialog.addItemByRes(0, R.string.share_sina_weibo, v -> shareToWeibo(v), 0);
                if (UserModel.isMyself(authorId)) {
                    shareDialog.addItemByText(0, "编辑相册", v -> editAlbum(v), 0);
                    // This item opens AlbumPhotoDeleteActivity with the logged-in user, the
                    // current album and its title.
                    shareDialog.addItemByText(0, "照片管理", v -> deleteAlbum(v), 0);
                }
                // Added with a different numeric argument than the share items; MenuDialog's
                // handling of it is not shown here.
                shareDialog.addItem(R.string.dialog_cancel, null,
                        2);
            }
            if (!shareDialog.isShowing()) {
                shareDialog.show();
            }
        }
    }

    final void shareToQQ(View v){
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle("相册分享");
        // Private albums use the getAlbumQQShareUrl link and a different text; the second
        // isPrivate check below decides whether to confirm first.
        if (isPrivate) {
            params.setText("我在MOKA制作了私密相册，快来围观啊");
            params.setTitleUrl(ShareUrls.getAlbumQQShareUrl(albumId));
        } else {
            params.setText("我在MOKA制作了相册，快来围观啊");
            params.setTitleUrl(ShareUrls.getAlbumShareUrl(albumId));
        }
        params.setImageUrl(album.getPublisher().getHead_pic());
        if (isPrivate) {
            MokaDialogBuilder confirmDialogBuilder = new MokaDialogBuilder(this);
            // For private albums nothing is shared until the positive button is pressed; the
            // lambda captures the params already filled in above.
            confirmDialogBuilder
                    .setMessage(
                            "私密相册分享后，其他人可以查看前3张私密照片，其他照片"
                                    + "进入moka支付后可见")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("继续分享", (dialog, which) -> shareToQQParams(params));
            confirmDialogBuilder.show();
        } else {
            QQShareUtil.share(this, params, null);
        }
    }

    private void shareToQQParams(Platform.ShareParams params){
        QQShareUtil.share(this, params, null);
    }

    final void shareToWeChat(View v){
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle("相册分享");
        // WeChat shares use the plain album URL even for private albums, and the text is set
        // separately in each branch.
        params.setUrl(ShareUrls.getAlbumShareUrl(albumId));
        params.setImageUrl(album.getPublisher().getHead_pic());
        params.setShareType(Platform.SHARE_WEBPAGE);
        if (isPrivate) {
            params.setText("我在MOKA制作了私密相册，快来围观啊");
            MokaDialogBuilder confirmDialogBuilder = new MokaDialogBuilder(this);
            confirmDialogBuilder
                    .setMessage(
                            "私密相册分享后，其他人可以查看前3张私密照片，其他照片"
                                    + "进入moka支付后可见")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("继续分享", (dialog, which) -> shareToWeChatParams(params));
            confirmDialogBuilder.show();
        } else {
            params.setText("我在MOKA制作了相册，快来围观啊");
            WXShareUtil.share(this, params, null, 2);
        }
    }

    void shareToWeChatParams(Platform.ShareParams params) {
        WXShareUtil.share(this, params, null, 2);
    }


    /**
     * Same flow as shareToWeChat, except that WXShareUtil gets 1 as its last argument instead of
     * 2.
     */
    private void shareToWeChatTimeline(View v){
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle("相册分享");
        params.setUrl(ShareUrls.getAlbumShareUrl(albumId));
        params.setImageUrl(album.getPublisher().getHead_pic());
        params.setShareType(Platform.SHARE_WEBPAGE);
        if (isPrivate) {
            params.setText("我在MOKA制作了私密相册，快来围观啊");
            MokaDialogBuilder confirmDialogBuilder = new MokaDialogBuilder(this);
            confirmDialogBuilder
                    .setMessage(
                            "私密相册分享后，其他人可以查看前3张私密照片，其他照片"
                                    + "进入moka支付后可见")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("继续分享", (dialog, which) -> shareToWeChatTimelineParams(params));
            confirmDialogBuilder.show();
        } else {
            params.setText("我在MOKA制作了相册，快来围观啊");
            WXShareUtil.share(this, params, null, 1);
        }
    }

    void shareToWeChatTimelineParams(Platform.ShareParams params){
        WXShareUtil.share(this, params, null, 1);
    }

    void shareToWeibo(View v){
        Platform.ShareParams params = new Platform.ShareParams();
        if (isPrivate) {
            // Weibo gets no title or image here; the link is appended straight onto the share
            // text.
            params.setText("我在MOKA制作了私密相册，快来围观啊"
                    + ShareUrls.getAlbumQQShareUrl(albumId));
        } else {
            params.setText("我在MOKA制作了相册，快来围观啊"
                    + ShareUrls.getAlbumShareUrl(albumId));
        }
        if (isPrivate) {
            MokaDialogBuilder confirmDialogBuilder = new MokaDialogBuilder(this);
            confirmDialogBuilder
                    .setMessage(
                            "私密相册分享后，其他人可以查看前3张私密照片，其他照片"
                                    + "进入moka支付后可见")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("继续分享", (dialog, which) -> shareToWeiboParams(params));
            confirmDialogBuilder.show();
        } else {
            SinaWeiboShareUtil.share(this, params, null);
        }

    }

    void shareToWeiboParams(Platform.ShareParams params){
        SinaWeiboShareUtil.share(this, params, null);
    }

    void editAlbum(View v){
        // Opened with request code 2, so onActivityResult reads the edited title from the
        // "albumtitle" extra.
        startActivityForResult(AlbumPhotosCoverCreateActivity
                .createEditIntent(this,
                        "修改相册", album.getAlbumId(), album.getAlbum_genre()), 2);
    }

    void deleteAlbum(View v){
        startActivity(AlbumPhotoDeleteActivity.createIntent(this, MoKaApplication.getInstance().getLoginUser(), album, album.getTitle()));
    }

    /**
     * Backed directly by album.getPhotos(); item and id are just the position, and callers index
     * the list themselves.
     */
    class PhotoGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null album or photo list shows an empty grid instead of failing.
            return (album == null || album.getPhotos() == null) ? 0 : album
                    .getPhotos().size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PhotoViewHolder holder;
            // Views are reused but the holder is rebuilt on each call instead of being stored as a
            // tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(AlbumUploadPhotoActivity.this)
                        .inflate(R.layout.item_album_upload, null);
            }
            holder = new PhotoViewHolder();
            holder.photoView = (ImageView) convertView
                    .findViewById(R.id.im_imageview);
            holder.addIcon = (ImageView) convertView
                    .findViewById(R.id.im_album_photo_add);
            holder.photo = album.getPhotos().get(position);

            // A recycled view can still show the previous item's image or icon, so both are
            // cleared and hidden before one is made visible below.
            holder.photoView.setImageBitmap(null);
            holder.photoView.setImageResource(0);
            holder.addIcon.setVisibility(View.GONE);
            holder.photoView.setVisibility(View.GONE);
            if (holder.photo == addPhotoPlaceholder) {
                holder.addIcon.setVisibility(View.VISIBLE);
            } else {
                holder.photoView.setVisibility(View.VISIBLE);
                // Watermarked images get a URL suffix built from pixel sizes for 85 dp wide and 90
                // dp high plus a fixed string.
                if (watermarkEnabled) {
                    ImageLoader.getInstance().displayImage(
                            holder.photo.getUrl()
                                    + "@"
                                    + DensityUtil2
                                    .dip2px(
                                            AlbumUploadPhotoActivity.this,
                                            85.0F)
                                    + "w_"
                                    + DensityUtil2
                                    .dip2px(
                                            AlbumUploadPhotoActivity.this,
                                            90.0F)
                                    + "h_1o|30-10bl", holder.photoView);
                } else {
                    // Only URLs containing "http:" get the sizing suffix; local file paths from
                    // the picker are loaded unchanged.
                    if (holder.photo.getUrl().contains("http:")) {
                        ImageLoader.getInstance().displayImage(
                                holder.photo.getUrl()
                                        + "@"
                                        + DensityUtil2.dip2px(
                                        AlbumUploadPhotoActivity.this,
                                        85.0F)
                                        + "w_"
                                        + DensityUtil2.dip2px(
                                        AlbumUploadPhotoActivity.this,
                                        90.0F) + "h_1o",
                                holder.photoView);
                    } else {
                        ImageLoader.getInstance().displayImage(
                                holder.photo.getUrl(), holder.photoView);
                    }
                }
            }
            return convertView;
        }
    }

    class PhotoViewHolder {
        ImageView photoView;
        ImageView addIcon;
        AlbumPhoto photo;
    }

    @Override
    public void onBackPressed() {
        // Same guard as the OK and title-bar back buttons, so the system back key cannot leave an
        // album that holds only the placeholder either.
        if (album != null && UserModel.isMyself(album.getAuthorId()) && album.getPhotos() != null && album.getPhotos().size() < 2) {
            Toast.makeText(this, "请至少上传1张照片", Toast.LENGTH_SHORT).show();
        } else {
            super.onBackPressed();
        }
    }
}
