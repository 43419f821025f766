/*
 * Shows a user's album cards as a pull-to-refresh list placed inside the container handed to
 * onCreateView, and sizes that container to the measured height of the rows. refreshAlbums picks
 * the album list from a User and rebuilds the list, and the adapter renders each album through
 * AlbumStyleUtil. The share and download buttons on a card copy the card's style frame into two
 * bitmaps, a full one and a 0.85-scaled one. The preview dialog and the share dialog then ask the
 * server for an image URL through MokaImageRequest. A successful save response downloads that
 * image on a background AsyncTask into the public Pictures directory. A share response opens the
 * share dialog, whose platform buttons use the returned URL or a locally saved copy of the
 * captured bitmap.
 */
package com.melnetro.app.modelcard.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.demo.utils.QQShareUtil;
import cn.sharesdk.demo.utils.SinaWeiboShareUtil;
import cn.sharesdk.demo.utils.WXShareUtil;
import cn.sharesdk.framework.Platform;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.AlbumCardEditActivity;
import com.melnetro.app.modelcard.activity.AlbumStyleCreateActivity;
import com.melnetro.app.modelcard.activity.LoginActivity;
import com.melnetro.app.modelcard.activity.PhotoReleaseActivity;
import com.melnetro.app.modelcard.activity.ProfileIndexActivity;
import com.melnetro.app.modelcard.app.BrowserActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.app.PhotoViewActivity;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.Album;
import com.melnetro.app.modelcard.model.entity.AlbumDetail;
import com.melnetro.app.modelcard.model.entity.AlbumPhoto;
import com.melnetro.app.modelcard.model.entity.Photo;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.model.util.TimeFormatUtil;
import com.melnetro.app.modelcard.request.MokaImageRequest;
import com.melnetro.app.modelcard.util.AccountBindDialog;
import com.melnetro.app.modelcard.util.AlbumStyleUtil;
import com.melnetro.app.modelcard.util.CommonUtils;
import com.melnetro.app.modelcard.util.ListViewUtils;
import com.melnetro.app.modelcard.util.Logger;
import com.melnetro.app.modelcard.util.MokaJs;
import com.melnetro.app.modelcard.util.StringUtils;
import com.melnetro.app.modelcard.util.ViewRecycler;
import com.melnetro.app.modelcard.widget.MokaUploadView;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.uicomp.activity.browser.MokaBrowser;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 模特卡-模卡
 */
@SuppressLint({"UseSparseArrays", "InflateParams"})
public class AlbumCardsFragment extends BaseFragment implements OnClickListener {
    // Set in onCreateView and cleared in onDestroyView, so getInstance returns null before
    // creation and after the view is destroyed.
    public static AlbumCardsFragment currentInstance; // 当前Fragment实例
    // Assigned only when the owner views an empty list, because only the placeholder layout has
    // no_album_view.
    private View addAlbumView; // 添加专辑View
    // Rebuilt from scratch on every getView call, so the old list and adapter are dropped on each
    // refresh.
    protected PullToRefreshListView listView; // 下拉刷新ListView
    protected AlbumAdapter adapter; // 模特卡适配器
    private LayoutInflater inflater;
    // Parent received in onCreateView. The list is added to it, and its height is set directly,
    // which requires its layout params to be LinearLayout.LayoutParams.
    private ViewGroup container;
    // Null until refreshAlbums runs, and it can stay null when the user has no matching album
    // data. getCount treats null like an empty list.
    private List<AlbumDetail> albums; // 专辑列表
    private User user; // 当前用户
    private TimeFormatUtil timeFormatter;// 时间格式化工具
    // Measured height of each rendered row, keyed by adapter position. Summed to size the
    // container and cleared on every refresh.
    private Map<Integer, Integer> itemHeights = new HashMap<Integer, Integer>();
    // Written by getCount and read by getItem and getView, so its value reflects the latest
    // getCount call.
    private boolean isAlbumListEmpty = false;// 是否是空专辑
    // 分享相关属性
    private Dialog shareImageDialog, shareDialog;// 分享dialog
    private ImageView shareImageView;
    // Filled by captureShareBitmap. Each previous pair is recycled before a new capture and again
    // in onDestroyView.
    private Bitmap[] shareBitmaps = new Bitmap[2];// [0]原图，[1]缩小图
    // Holds either the URL returned by the image request or the local file path written by
    // saveShareBitmap, and the share handlers read whichever was stored last.
    private String sharePath;// 分享图片路径
    // When false, the Sina and xiu handlers save the full bitmap to a file before sharing. It is
    // reset to false after use and whenever the share dialog is dismissed.
    private boolean shareImageReady; // 分享图片准备好

    // Keeps the inflater and container for later use by getView and refreshAlbums. It returns
    // null, so the fragment has no view of its own and its content reaches the screen only through
    // container.addView in refreshAlbums.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        timeFormatter = new TimeFormatUtil(getActivity());
        this.inflater = inflater;
        this.container = container;
        currentInstance = AlbumCardsFragment.this;
        return null;
    }

    // Inflates a new pull-to-refresh list, attaches a new AlbumAdapter with this fragment as the
    // click listener, and returns the list for refreshAlbums to add to the container.
    @Override
    public View getView() {
        listView = null;
        listView = (PullToRefreshListView) inflater.inflate(
                R.layout.refresh_listview, null);
        listView.getRefreshableView().setDividerHeight(1);
        adapter = new AlbumAdapter(getActivity(), this, inflater);
        listView.getRefreshableView().setAdapter(adapter);
        // Sizes the inner list from its children so it can sit inside a host that scrolls.
        ListViewUtils.setListViewHeightBasedOnChildren(listView
                .getRefreshableView());
        // Installs the scroll listener supplied by GlobalModel on the inner list.
        listView.getRefreshableView()
                .setOnScrollListener(GlobalModel.PauseOnScrollListener());
        return listView;
    }

    // 监听
    @Override
    public void onClick(View v) {
        // Photo cells are MokaUploadView instances. The adapter stores the cell's child index as a
        // string under moka_photo_sequence.
        if (v instanceof MokaUploadView) {
            // 点击照片，查看大图
            String sequence = (String) v.getTag(R.id.moka_photo_sequence);
            openPhotoPreview(v, sequence);
        } else {
            switch (v.getId()) {
                case R.id.no_album_view:// 创建新专辑
                    startActivity(AlbumStyleCreateActivity.createIntent(
                            getActivity(),
                            getResources().getString(R.string.album_card_add)));
                    break;
                case R.id.tv_album_edit:// 编辑专辑
                    // The adapter tags the edit button with the row's album.
                    Album album = (Album) v.getTag();
                    startActivity(AlbumCardEditActivity.newIntent(getActivity(), user,
                            album, getResources().getString(R.string.album_card_my_moka)));
                    break;
                case R.id.tv_download_txt:
                case R.id.tv_album_download:
                    // Frees the previous capture before overwriting both slots. Without this, each
                    // tap would leave two unreleased bitmaps behind.
                    for (Bitmap bitmap : shareBitmaps) {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                    // The button's tag is the row view set by the adapter. Only its ll_album_share
                    // frame, the styled card, is captured.
                    captureShareBitmap(((View) v.getTag())
                            .findViewById(R.id.ll_album_share));
                    // The capture has to come first, because showShareImageDialog reads
                    // shareBitmaps[1] to size the preview. The album id reaches the dialog through
                    // the row view's AlbumViewHolder tag.
                    showShareImageDialog(
                            ((AlbumViewHolder) ((View) v.getTag()).getTag()).album
                                    .getAlbumId());
                    // shareImageView is assigned inside showShareImageDialog, so it is only valid
                    // after that call.
                    shareImageView.setImageBitmap(shareBitmaps[1]);
                    break;
                case R.id.tv_share_txt:
                case R.id.tv_album_share:
                    for (Bitmap bitmap : shareBitmaps) {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                    captureShareBitmap(((View) v.getTag())
                            .findViewById(R.id.ll_album_share));
                    // A logged-in user gets a type "1" image request for this album, and
                    // onShareResponse opens the share dialog on success. A user who is not logged
                    // in only sees a toast.
                    if (MoKaApplication.getInstance().isLoggedIn()) {
                        MokaImageRequest mMokaImageRequest = new MokaImageRequest(
                                MoKaApplication.getInstance().getLoginUser().getId(),
                                ((AlbumViewHolder) ((View) v.getTag()).getTag()).album
                                        .getAlbumId(), "1");
                        new MokaHttpResponseHandler(mMokaImageRequest,
                                resp -> onShareResponse(resp));
                        MokaRestClient.execute(mMokaImageRequest);
                    } else {
                        Toast.makeText(getActivity(), "\u60a8\u8fd8\u6ca1\u6709\u767b\u5f55", Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                // Shares sharePath as an image URL. The last argument to WXShareUtil.share is 1
                // here and 2 for the ll_album_share_pyq button below.
                case R.id.ll_album_share_wx:
                    Toast.makeText(getActivity(), "\u6b63\u5728\u5f00\u542f\u5206\u4eab\u8bf7\u7a0d\u5019\u2026\u2026",
                            Toast.LENGTH_SHORT).show();
                    Platform.ShareParams wxSp = new Platform.ShareParams();
                    wxSp.setImageUrl(sharePath);
                    wxSp.setShareType(Platform.SHARE_IMAGE);
                    WXShareUtil.share(getActivity(), wxSp, null, 1);
                    break;
                case R.id.ll_album_share_pyq:
                    Toast.makeText(getActivity(), "\u6b63\u5728\u5f00\u542f\u5206\u4eab\u8bf7\u7a0d\u5019\u2026\u2026",
                            Toast.LENGTH_SHORT).show();
                    Platform.ShareParams moments = new Platform.ShareParams();
                    moments.setImageUrl(sharePath);
                    moments.setShareType(Platform.SHARE_IMAGE);
                    WXShareUtil.share(getActivity(), moments, null, 2);
                    break;
                // Unlike the WX buttons, no share type is set here; only the image URL is passed.
                case R.id.ll_album_share_qq:
                    Toast.makeText(getActivity(), "\u6b63\u5728\u5f00\u542f\u5206\u4eab\u8bf7\u7a0d\u5019\u2026\u2026",
                            Toast.LENGTH_SHORT).show();
                    Platform.ShareParams qqShareParams = new Platform.ShareParams();
                    qqShareParams.setImageUrl(sharePath);
                    QQShareUtil.share(getActivity(), qqShareParams, null);
                    break;
                case R.id.share_exit:
                    dismissShareImageDialog();
                    break;
                case R.id.ll_album_share_sina:
                    Toast.makeText(getActivity(), "\u6b63\u5728\u5f00\u542f\u5206\u4eab\u8bf7\u7a0d\u5019\u2026\u2026",
                            Toast.LENGTH_SHORT).show();
                    // Runs on a worker thread because saveShareBitmap may write a file. The saved
                    // local path replaces sharePath and is shared by image path rather than by
                    // URL.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            if (shareImageReady) {// 已经准备就绪
                                shareImageReady = false;
                            } else {
                                saveShareBitmap(shareBitmaps[0], true);
                            }
                            Platform.ShareParams sp = new Platform.ShareParams();
                            sp.setImagePath(sharePath);
                            SinaWeiboShareUtil.share(getActivity(), sp, null);
                        }
                    }.start();
                    // Dismissing triggers the share dialog's dismiss listener, which sets
                    // shareImageReady to false.
                    shareDialog.dismiss();
                    break;
                case R.id.ll_album_share_xiu:
                    Toast.makeText(getActivity(), "\u8bf7\u7a0d\u540e\u2026\u2026", Toast.LENGTH_SHORT)
                            .show();
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            // path ends up as either the current sharePath or the absolute path of
                            // the file that saveShareBitmap writes.
                            String path = "";
                            if (shareImageReady) {// 已经准备就绪
                                path = sharePath;
                                shareImageReady = false;
                            } else {
                                saveShareBitmap(shareBitmaps[0], true);
                                // Same DCIM file name that saveShareBitmap uses, so path points at
                                // the image that was just saved.
                                File imageFile = new File(getActivity()
                                        .getExternalFilesDir(
                                                Environment.DIRECTORY_DCIM)
                                        .getPath() + File.separator + "MOKA_Share.jpg");
                                path = imageFile.getAbsolutePath();
                            }
                            if (!TextUtils.isEmpty(sharePath)) {
                                // Opens PhotoReleaseActivity with type 1, the chosen image path
                                // and true.
                                startActivity(PhotoReleaseActivity
                                        .createShareCardIntent(getActivity(),
                                                1, path, true));
                            }
                        }
                    }.start();
                    shareDialog.dismiss();
                    break;
                // Buttons in the preview dialog, each tagged with the album id by
                // showShareImageDialog. A user who is not logged in is sent to the login screen
                // instead.
                case R.id.ll_album_clear:
                case R.id.ll_album_image_save:
                    if (MoKaApplication.getInstance().isLoggedIn()) {
                        MokaImageRequest mokaImageRequest = null;
                        // For example, tapping ll_album_clear sends type "2", and
                        // ll_album_image_save keeps "1".
                        String type = "1";// 1--high 2--super
                        if (v.getId() == R.id.ll_album_clear) {
                            type = "2";
                        }
                        mokaImageRequest = new MokaImageRequest(MoKaApplication
                                .getInstance().getLoginUser().getId(),
                                (String) v.getTag(), type);
                        // The lambda needs an effectively final copy, because type may be
                        // reassigned above.
                        final String downloadType = type;
                        new MokaHttpResponseHandler(mokaImageRequest,
                                resp -> handleSaveResponse(downloadType, resp));
                        MokaRestClient.execute(mokaImageRequest);
                    } else {
                        startActivity(LoginActivity.newIntent(getActivity()));
                    }
                    break;
                case R.id.ll_album_share_more:
                    MokaImageRequest mShareRequest = null;
                    // Like the save buttons, a user who is not logged in is sent to LoginActivity
                    // before the logged-in user's id is read.
                    if (!MoKaApplication.getInstance().isLoggedIn()) {
                        startActivity(LoginActivity.newIntent(getActivity()));
                        break;
                    }
                    // Requests a type "1" image for the album id tagged on the button, and
                    // handleShareResponse opens the share dialog on success.
                    mShareRequest = new MokaImageRequest(MoKaApplication
                            .getInstance().getLoginUser().getId(),
                            (String) v.getTag(), "1");
                    new MokaHttpResponseHandler(mShareRequest,
                            resp -> handleShareResponse(resp));
                    MokaRestClient.execute(mShareRequest);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 处理分享api响应
     */
    final void onShareResponse(BasicResponse resp) {
        // Status 0 means success, and the response is then cast to MokaImageResponse to read the
        // URL that the share buttons will use.
        if (resp.status == 0) {
            sharePath = ((MokaImageRequest.MokaImageResponse) resp).url;
            showShareDialog();
        } else {
            Toast.makeText(getActivity(), resp.msg, Toast.LENGTH_SHORT).show();
        }
    }

    // Status 0 with a non-empty URL starts a download of the given type, and status 0 with an
    // empty URL does nothing. Status 6218 opens AccountBindDialog, status 6220 shows the buy-VIP
    // dialog, and any other status shows the server message.
    void handleSaveResponse(String type, BasicResponse resp) {
        if (resp.status == 0) {
            MokaImageRequest.MokaImageResponse imageResponse = (MokaImageRequest.MokaImageResponse) resp;
            if (StringUtils.isNonEmpty(imageResponse.url)) {
                downloadImage(imageResponse.url, type);
            }
        } else if (resp.status == 6218) {
            AccountBindDialog.getInstance(getActivity(), null);
        } else if (resp.status == 6220) {
            showBuyVipDialog();
        } else {
            Toast.makeText(getActivity(), resp.msg, Toast.LENGTH_SHORT).show();
        }
    }

    // 处理分享响应
    void handleShareResponse(BasicResponse resp) {
        if (resp.status == 0) {
            MokaImageRequest.MokaImageResponse imageResponse = (MokaImageRequest.MokaImageResponse) resp;
            sharePath = imageResponse.url;
            showShareDialog();
        } else {
            Toast.makeText(getActivity(), resp.msg, Toast.LENGTH_SHORT).show();
        }
    }

    // Builds a new preview dialog on every call. The image view is screen-width, and its height
    // keeps the scaled bitmap's aspect ratio; for example, a 1080 px screen and an 850x1275 bitmap
    // give a height of 1080/850*1275 = 1620. shareBitmaps[1] must not be null.
    public void showShareImageDialog(String id) {
        shareImageDialog = new Dialog(getActivity(),
                R.style.TransparentDialogStyle);
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_album_share_view, null);
        shareImageView = (ImageView) view.findViewById(R.id.iv_album_image);
        ViewGroup.LayoutParams params = shareImageView.getLayoutParams();
        params.width = MoKaApplication.screenWidth;
        params.height = (int) (MoKaApplication.screenWidth
                * 1.0
                / ((double) shareBitmaps[1].getWidth())
                * ((double) shareBitmaps[1].getHeight()) * 1.0);
        shareImageView.setLayoutParams(params);
        // Each action button carries the album id so onClick can build the image request without
        // other state.
        view.findViewById(R.id.ll_album_image_save).setTag(id);
        view.findViewById(R.id.ll_album_image_save).setOnClickListener(this);
        view.findViewById(R.id.ll_album_clear).setOnClickListener(this);
        view.findViewById(R.id.ll_album_clear).setTag(id);
        view.findViewById(R.id.ll_album_share_more).setOnClickListener(this);
        view.findViewById(R.id.ll_album_share_more).setTag(id);
        view.findViewById(R.id.share_exit).setOnClickListener(this);
        shareImageDialog.setContentView(view);
        shareImageDialog.setCanceledOnTouchOutside(true);
        shareImageDialog.setCancelable(true);
        WindowManager.LayoutParams layoutParams = shareImageDialog.getWindow()
                .getAttributes();
        // Dims the window behind the dialog almost fully; FLAG_DIM_BEHIND, added below, makes the
        // dim take effect.
        layoutParams.dimAmount = 0.9f;
        shareImageDialog.getWindow().setAttributes(layoutParams);
        shareImageDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        if (!shareImageDialog.isShowing()) {
            shareImageDialog.show();
        }

    }

    private void dismissShareImageDialog() {
        if (null != shareImageDialog && shareImageDialog.isShowing()) {
            shareImageDialog.dismiss();
        }
    }

    // Creates the dialog and wires the five platform buttons only once, then reuses it. The
    // dismiss listener is reattached on every call, and the dialog is shown only if it is not
    // already visible.
    public void showShareDialog() {
        if (null == shareDialog) {
            shareDialog = new Dialog(getActivity(), R.style.TransparentDialogStyle);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_album_share, null);
            view.findViewById(R.id.ll_album_share_qq).setOnClickListener(this);
            view.findViewById(R.id.ll_album_share_wx).setOnClickListener(this);
            view.findViewById(R.id.ll_album_share_pyq).setOnClickListener(this);
            view.findViewById(R.id.ll_album_share_sina).setOnClickListener(this);
            view.findViewById(R.id.ll_album_share_xiu).setOnClickListener(this);
            shareDialog.setContentView(view);
            shareDialog.setCanceledOnTouchOutside(true);
            shareDialog.setCancelable(true);
            WindowManager.LayoutParams layoutParams = shareDialog.getWindow().getAttributes();
            layoutParams.dimAmount = 0.9f;
            shareDialog.getWindow().setAttributes(layoutParams);
            shareDialog.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                shareImageReady = false;
            }
        });
        if (!shareDialog.isShowing()) {
            shareDialog.show();
        }

    }

    // Copies the view's drawing cache into shareBitmaps[0], then scales that copy by 0.85 into
    // shareBitmaps[1]; for example, 1000x1500 becomes 850x1275. The view must already be laid out
    // for its drawing cache to hold pixels.
    private void captureShareBitmap(View v) {
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap bitmap = v.getDrawingCache();
        // The copy is required because the cache bitmap is released by destroyDrawingCache at the
        // end.
        shareBitmaps[0] = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight());

        Matrix matrix = new Matrix();
        matrix.postScale(0.85f, 0.85f); // 长和宽放大缩小的比例
        shareBitmaps[1] = Bitmap.createBitmap(shareBitmaps[0], 0, 0,
                shareBitmaps[0].getWidth(), shareBitmaps[0].getHeight(), matrix,
                true);
        v.destroyDrawingCache();
    }

    // Writes the bitmap to a fixed file in the app's external DCIM directory, replacing any
    // earlier one. sharePath is cleared first, so it stays empty if the write fails. On failure a
    // toast is posted to the UI thread, because callers run on worker threads.
    public void saveShareBitmap(Bitmap bitmap, boolean showCrop) {
        // 保存分享图片
        sharePath = "";
        File imageFile = new File(getActivity()
                .getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath()
                + File.separator + "MOKA_Share.jpg");
        if (imageFile.exists()) {
            imageFile.delete();
        }
        try (FileOutputStream fos = new FileOutputStream(imageFile)) {
            // PNG is lossless, so the quality value 90 has no effect even though the file name
            // ends in .jpg.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            sharePath = imageFile.getAbsolutePath();
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            final Activity activity = getActivity();
            activity.runOnUiThread(() -> Toast.makeText(activity, "\u5206\u4eab\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5", Toast.LENGTH_SHORT).show());
        }
    }

    // 打开个人详情的相册大图
    private void openPhotoPreview(View v, String photoDes) {
        AlbumDetail album = null;
        List<AlbumPhoto> photos = null;
        ProfileIndexActivity albumFlipper = null;
        Object objTag = v.getTag();

        if (objTag instanceof AlbumDetail) {
            album = (AlbumDetail) objTag;
        } else if (objTag instanceof List<?>) {
            photos = (List<AlbumPhoto>) objTag;
        }
        if (getActivity() instanceof ProfileIndexActivity) {
            albumFlipper = (ProfileIndexActivity) getActivity();
        }
        if (album != null && albumFlipper != null) {// 专辑不为空
            albumFlipper.setAlbumDescription(photoDes);
            albumFlipper.setAlbum(album);
            // The picker is anchored on the cell's parent, and the final argument is 2.
            CommonUtils.showPickPhotoDialogAspect(albumFlipper, (View) v.getParent(), 2);
        } else if (photos != null) {// 接口照片不为空
            // Stays 0 when no photo's sequence matches. For example, sequence "2" selects the
            // photo whose getSequence() returns "2".
            int position = 0;// 当前位置
            for (int i = 0; i < photos.size(); i++) {
                if (photoDes.equals(photos.get(i).getSequence())) {
                    position = i;
                    break;
                }
            }
            ArrayList<Photo> mPhotos = new ArrayList<Photo>();
            mPhotos.addAll(photos);
            startActivity(PhotoViewActivity.createIntentForPhotoList(
                    getActivity(), user, mPhotos, position, false));
        }

    }

    /**
     * album style adapter
     */
    class AlbumAdapter extends BaseAdapter {

        private OnClickListener clickListener;
        private LayoutInflater inflater;

        public AlbumAdapter(Context context, OnClickListener listener,
                            LayoutInflater inflater) {
            clickListener = listener;
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            // Returning 1 when the list is empty keeps one row for the placeholder, and the flag
            // tells getItem and getView to render that row.
            if (user == null || albums == null || albums.size() == 0) {
                isAlbumListEmpty = true;
                return 1;
            }
            isAlbumListEmpty = false;
            return albums.size();
        }

        @Override
        public Object getItem(int position) {
            if (isAlbumListEmpty) {
                return null;
            }
            return albums.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The placeholder row is inflated fresh on each call, while album rows reuse convertView
         * through AlbumViewHolder. Both branches resize the container.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;

            if (isAlbumListEmpty) {// 没专辑
                view = inflater.inflate(R.layout.album_empty, null);
                // The placeholder is visible only when the logged-in user is viewing their own
                // profile. Other viewers get a hidden row and a container height of 0.
                if (user != null && MoKaApplication.getInstance().isLoggedIn()
                        && user.getId().equals(MoKaApplication.getInstance().getLoginUser().getId())) {// 本人查看
                    view.setVisibility(View.VISIBLE);
                    addAlbumView = view.findViewById(R.id.no_album_view);
                    addAlbumView.setOnClickListener(AlbumCardsFragment.this);

                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
                    // measure(0, 0) measures with UNSPECIFIED specs, giving the row's natural
                    // height.
                    view.measure(0, 0);
                    params.height = view.getMeasuredHeight();
                    container.setLayoutParams(params);
                } else { // 其他人查看
                    view.setVisibility(View.GONE);
                    LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) container.getLayoutParams();
                    params1.height = 0;
                    container.setLayoutParams(params1);
                }
                return view;
            } else {// 有专辑
                AlbumDetail album = albums.get(position);

                AlbumViewHolder holder = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(getActivity()).inflate(
                            R.layout.item_moka, null);
                    holder = new AlbumViewHolder();
                    holder.typeContainer = convertView
                            .findViewById(R.id.albnum_type_container); // 类型
                    holder.typeLine = convertView
                            .findViewById(R.id.albnum_type_line);
                    holder.editView = (TextView) convertView
                            .findViewById(R.id.tv_album_edit); // 编辑
                    holder.editIcon = (ImageView) convertView
                            .findViewById(R.id.iv_album_edit_icon); // 编辑按钮
                    holder.shareView = (ImageView) convertView
                            .findViewById(R.id.tv_album_share); // 分享
                    holder.shareTextView = (TextView) convertView
                            .findViewById(R.id.tv_share_txt); // 分享文字
                    holder.downloadView = (ImageView) convertView
                            .findViewById(R.id.tv_album_download); // 下载
                    holder.downloadTextView = (TextView) convertView
                            .findViewById(R.id.tv_download_txt); // 下载文字
                    holder.shareContainer = (FrameLayout) convertView
                            .findViewById(R.id.ll_album_share);// 模卡样式
                    convertView.setTag(holder);
                } else {
                    holder = (AlbumViewHolder) convertView.getTag();
                }
                convertView.findViewById(R.id.rl_album_eds_container).setVisibility(View.VISIBLE);
                // Clears the style views left by a reused row before AlbumStyleUtil builds the
                // view for this album's style. The returned frame is stored back in the holder.
                holder.shareContainer.removeAllViews();
                holder.album = album;
                holder.shareContainer = AlbumStyleUtil.buildStyleView(getActivity(),
                     holder.shareContainer, album.getStyle(), false, user);
                List<AlbumPhoto> photos = album.getPhotos();

                // Child index i is matched to photo index i. For example, with three photos, cells
                // 0 to 2 load images and later cells stay empty.
                for (int i = 0; i < holder.shareContainer
                        .getChildCount(); i++) {
                    if (holder.shareContainer.getChildAt(i) instanceof MokaUploadView) {
                        MokaUploadView imageView = (MokaUploadView) holder.shareContainer
                                .getChildAt(i);
                        // The owner's cells start tagged with the album. A cell with a photo then
                        // gets the photo list as its tag instead, which makes openPhotoPreview
                        // choose between the picker and the viewer.
                        if (UserModel.isMyself(user.getUid())) {
                            imageView.setTag(album);
                        }
                        if (photos.size() > i) {// 处理有空照片的情况
                            imageView.setTag(album.getPhotos());
                            ImageLoader.getInstance().displayImage(photos.get(i).getUrl(),
                                    imageView.getmPhotoView(),
                                    GlobalModel.getInst()
                                            .mDefaultLargeDisplayOptions);
                        }
                        imageView.setTag(R.id.moka_photo_sequence, ""
                                + i);
                        imageView.setOnClickListener(clickListener);
                    }
                }

                holder.editView.setTag(album);

                holder.editView.setOnClickListener(clickListener);
                // The row view is used as the tag so onClick can reach both the ll_album_share
                // frame and the holder's album.
                holder.shareView.setTag(convertView);
                holder.shareTextView.setTag(convertView);
                holder.shareView.setOnClickListener(clickListener);
                holder.shareTextView.setOnClickListener(clickListener);
                holder.downloadView.setTag(convertView);
                holder.downloadTextView.setTag(convertView);
                holder.downloadView.setOnClickListener(clickListener);
                holder.downloadTextView.setOnClickListener(clickListener);

                // The edit controls are shown only when the album's author is the current user.
                if (UserModel.isMyself(album.getAuthorId())) {
                    // 自己查看相册 编辑可见
                    holder.editView.setVisibility(View.VISIBLE);
                    holder.editIcon.setVisibility(View.VISIBLE);
                } else {
                    // 他人查看相册 编辑不可见
                    holder.editView.setVisibility(View.GONE);
                    holder.editIcon.setVisibility(View.GONE);
                }
                holder.typeLine.setVisibility(View.GONE);

                // Each row's measured height is recorded under its position, and all recorded
                // heights are summed into the container height. For example, rows measuring 600
                // and 700 give 1300. Keying by position means re-rendering a row replaces its
                // height instead of adding it again.
                int totalHeight = 0;
                convertView.measure(0, 0);

                itemHeights.put(position, convertView.getMeasuredHeight());

                Iterator iterator = itemHeights.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    totalHeight += (Integer) entry.getValue();
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
                params.height = totalHeight;
                container.setLayoutParams(params);
            }
            return convertView;
        }


    }

    // Holds a row's views and the album it currently shows. onClick reads album from here to get
    // the album id.
    private static class AlbumViewHolder {
        FrameLayout shareContainer;
        private View typeContainer; // 类型
        private View typeLine; // 类型分隔线
        private TextView editView; // 编辑
        private ImageView editIcon; // 编辑图标
        private ImageView shareView; // 分享
        private ImageView downloadView; // 下载
        private TextView shareTextView; // 分享文字
        private TextView downloadTextView; // 下载文字
        private AlbumDetail album;
    }

    /**
     * 获取当前fragment的实例
     *
     * @return AlbumCardsFragment
     */
    public static AlbumCardsFragment getInstance() {
        return currentInstance;
    }

    /**
     * 更新相册信息
     *
     * @param user     当前用户信息
     * @param isSelect 为true时从全部相册中筛选类型为1的专辑
     */
    public void refreshAlbums(User user, boolean isSelect) {
        // Emptying the old list before rebuilding is harmless, because the list is always a copy
        // and never the user's own list.
        if (albums != null) {
            albums.clear();
        }
        this.user = user;
        // The old views are passed to ViewRecycler, then removed from the container, and the
        // stored row heights are cleared so sizing starts again from zero.
        ViewRecycler.recycleViews(container);
        System.gc();
        container.removeAllViews();
        itemHeights.clear();
        if (user != null) {
            // isSelect keeps only albums whose type is "1". Otherwise a copy of the "1" group from
            // getAlbumGroups is used as the list. If user is null, the container is left
            // empty.
            if (isSelect) {
                if (this.user.getAlbums() != null) {
                    albums = new ArrayList<AlbumDetail>();
                    for (int i = 0; i < this.user.getAlbums().size(); i++) {
                        if (this.user.getAlbums().get(i).getAlbumType().equals("1")) {// 相册节点
                            albums.add(this.user.getAlbums().get(i));
                        }
                    }
                }
            } else {
                if (this.user.getAlbumGroups() != null) {
                    List<AlbumDetail> group = this.user.getAlbumGroups().get("1");
                    // Copying the group list keeps the clear() at the start of the next refresh
                    // from emptying the user's own group data.
                    albums = group == null ? null : new ArrayList<AlbumDetail>(group);
                }
            }
            if (albums != null) {
                Logger.debug("updateAlbum" + albums.size());
            }
            // Adds a freshly built list. When user is null, nothing is added and the container
            // stays empty.
            View view = getView();
            container.addView(view);
        }
    }

    // Releases both share bitmaps and clears the static instance before the view is destroyed.
    @Override
    public void onDestroyView() {
        if (shareBitmaps != null) {
            for (Bitmap bitmap : shareBitmaps) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
        currentInstance = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // Starts a new DownloadTask for each request, so overlapping downloads each get their own
    // progress dialog.
    public void downloadImage(String path, final String downloadType) {
        new DownloadTask(downloadType).execute(path);
    }

    // Takes the image URL, reports percent progress, and returns the saved file path, or null on
    // any failure.
    class DownloadTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog;
        String downloadType;// 1--high 2--super

        public DownloadTask(String type) {
            downloadType = type;
        }

        @Override
        protected void onPreExecute() {
            // Shows a horizontal progress dialog from 0 to 100, titled by download type; types
            // other than "1" or "2" get no title.
            progressDialog = new ProgressDialog(getActivity());
            if (downloadType.equals("2")) {
                progressDialog.setTitle("\u6b63\u5728\u4e0b\u8f7d\u8d85\u6e05\u5927\u56fe\u2026\u2026");
            } else if (downloadType.equals("1")) {
                progressDialog.setTitle("\u6b63\u5728\u4e0b\u8f7d\u9ad8\u6e05\u5927\u56fe\u2026\u2026");
            }
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(100);
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // Returns early when the fragment is no longer attached, because the toast and
            // broadcast below need an activity.
            if (getActivity() == null) {
                return;
            }
            progressDialog.dismiss();

            if (result != null) {
                Toast.makeText(getActivity(), "\u56fe\u7247\u5df2\u4e0b\u8f7d\u5230" + result,
                        Toast.LENGTH_LONG).show();

                // 更新图库
                Intent intent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(result));
                intent.setData(uri);
                getActivity().sendBroadcast(intent);
            } else {
                Toast.makeText(getActivity(), "\u4e0b\u8f7d\u9ad8\u6e05\u5927\u56fe\u5931\u8d25", Toast.LENGTH_SHORT)
                        .show();
            }
        }

        /**
         * Only an HTTP 200 response is saved. The file goes into the public Pictures directory as
         * moka plus the current milliseconds, with .png for type "2" and .jpg otherwise. Any
         * IOException leads to a null result.
         */
        @Override
        protected String doInBackground(String... strings) {
            String path = null;
            HttpGet mHttpGet = new HttpGet(strings[0]);
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpResponse httpResponse = httpClient.execute(mHttpGet);
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    InputStream in = httpResponse.getEntity().getContent();
                    // getContentLength is -1 when the server sends no length, so no progress is
                    // reported then. Example: 524288 bytes read out of 1048576 reports 50.
                    float length = httpResponse.getEntity().getContentLength();
                    float downSize = 0;
                    // Reads in 4 KB chunks, and each chunk may publish a new percentage.
                    byte[] bytes = new byte[1024 * 4];
                    int count = 0;
                    File dir = Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    if (!dir.exists()) {
                        dir.mkdir();
                    }


                    if (downloadType.equals("2")) {
                        path = Environment
                                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                                + "/moka" + System.currentTimeMillis() + ".png";
                    } else {
                        path = Environment
                                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                                + "/moka" + System.currentTimeMillis() + ".jpg";
                    }


                    // Try-with-resources closes both streams even when a read or write fails
                    // partway.
                    try (InputStream input = in;
                         OutputStream outputStream = new FileOutputStream(path)) {

                        while ((count = in.read(bytes)) > 0) {
                            outputStream.write(bytes, 0, count);
                            downSize += count;
                            if (length > 0) {
                                publishProgress((int) (100.0f * downSize / length));
                            }
                        }
                        in.close();
                        outputStream.close();
                    }
                    return path;
                } else {
                    Logger.debug("\u4e0b\u8f7d\u9ad8\u6e05\u6a21\u7279\u5361\u5931\u8d25"
                            + httpResponse.getStatusLine().getStatusCode());
                    // onPostExecute receives null, dismisses the progress dialog and shows the
                    // failure toast.
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on every path, so the HTTP client's connections are released whether the
                // download succeeded or not.
                httpClient.getConnectionManager().shutdown();
            }
            return null;
        }

        final void dismissProgressDialog() {
            progressDialog.dismiss();
        }

        void hideProgressDialog() {
            progressDialog.dismiss();
        }
    }

    // Shows an alert with a custom view. Cancel just closes it, and the positive button opens the
    // user center through openUserCenter.
    private void showBuyVipDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.dialog_chat_limit_buyvip, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText("\u63d0\u793a");
        ((TextView) view.findViewById(R.id.iv_message))
                .setText("\u5f00\u901a\u4f1a\u5458\u540e\uff0c\u53ef\u4ee5\u4e0b\u8f7d\u9ad8\u6e05\u7684\u5927\u56fe");

        builder.setView(view)
                .setNegativeButton("\u53d6\u6d88", null)
                .setPositiveButton("\u8d2d\u4e70\u4f1a\u5458", (dialog, which) -> openUserCenter(dialog, which))
                .create().show();

    }

    // Sets MokaBrowser's static JavaScript bridge before opening the logged-in user's user-center
    // URL in BrowserActivity. This assumes a logged-in user, which the save flow that leads here
    // has already checked.
    void openUserCenter(DialogInterface dialog, int which) {
        MokaBrowser.javascriptBridge = new MokaJs(MoKaApplication.getInstance());
        startActivity(BrowserActivity.createIntent(getActivity(),
                MoKaApplication.getInstance().getLoginUser().getUcUrl(),
                getString(R.string.my_ucenter), "", false));
    }
}
