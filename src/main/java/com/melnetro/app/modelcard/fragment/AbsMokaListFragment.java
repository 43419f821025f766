/*
 * Base fragment that shows a user's model cards in a pull-to-refresh list and runs the share and
 * download flows for one card. getView builds a fresh list backed by AlbumAdapter, which shows a
 * single placeholder row when there is no user or no albums, and otherwise builds each card and
 * resizes listContainer to the sum of the measured row heights. onClick handles every tap: it
 * captures the card into the shared bitmaps array, asks the server for an image URL, and then
 * opens the share panel or the preview dialog, or starts a DownloadTask that saves the file.
 * setUser resets this state and relies on the inflater and container stored by onCreateView, so it
 * has to run after the view is created.
 */
package com.melnetro.app.modelcard.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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

import java.io.Closeable;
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
 * Subclasses supply the album data through refreshContent; this class owns the list view, both
 * dialogs and the captured bitmaps.
 */
public abstract class AbsMokaListFragment extends BaseFragment implements View.OnClickListener {

    protected PullToRefreshListView listView;
    protected ViewGroup listContainer;
    protected AlbumAdapter adapter;
    protected TimeFormatUtil timeFormatter;

    /**
     * Measured height per adapter position; the sum of all entries becomes the height of
     * listContainer, and setUser clears it when the user changes.
     */
    protected Map<Integer, Integer> itemHeights = new HashMap<>();
    protected User user;

    protected LayoutInflater layoutInflater;
    protected List<AlbumDetail> albums;
    /**
     * Written by AlbumAdapter.getCount and read by getItem and getView, so it is only correct
     * after getCount has run for the current data.
     */
    protected boolean isEmpty = false;
    protected View emptyAlbumView;

    protected Dialog shareDialog;
    /**
     * Index 0 holds the full-size capture of a card and index 1 a copy scaled to 0.85; both are
     * recycled before each new capture and in onDestroyView.
     */
    protected Bitmap[] bitmaps = new Bitmap[2];
    protected ImageView shareImageView;
    /**
     * Holds either the image URL returned by the server or the local file path written by
     * saveShareImage, used by the Sina and release branches. The QQ and WeChat branches read
     * shareImageUrl.
     */
    protected String sharePath;
    /**
     * Server URL of the share image, set together with sharePath in the response handlers; it
     * stays null until a share request succeeds.
     */
    private String shareImageUrl;
    /**
     * Created on the first showSharePanel call and reused after that, so its buttons are wired
     * only once.
     */
    protected Dialog sharePanelDialog;

    /**
     * Called by setUser for a non-null user, before the list view is built and attached.
     */
    protected abstract void refreshContent();

    /**
     * Returns null so nothing is attached here; the inflater and container stored below are what
     * getView and setUser later use to build and add the list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        timeFormatter = new TimeFormatUtil(getActivity());
        this.layoutInflater = inflater;
        this.listContainer = container;

        return null;
    }

    /***
     * 跳转用户中心
     */
    void openUserCenter(DialogInterface dialog, int id) {
        MokaBrowser.javascriptBridge = new MokaJs(MoKaApplication.getInstance());
        Intent intent = BrowserActivity.createIntent(getActivity(), MoKaApplication.getInstance().getLoginUser().getUcUrl(),
                getString(R.string.my_ucenter), "", false);
        startActivity(intent);
    }

    /**
     * 通知下载
     */
    public void downloadImage(String url, String type) {
        DownloadTask downloadTask = new DownloadTask(type);
        downloadTask.execute(url);
    }

    @Override
    public View getView() {
        listView = null;
        listView = (PullToRefreshListView) layoutInflater.inflate(R.layout.refresh_listview, null);
        ListView systemListView = listView.getRefreshableView();
        systemListView.setDividerHeight(1);
        adapter = new AlbumAdapter(this, layoutInflater);
        systemListView.setAdapter(adapter);

        // Sizes the inner ListView to its rows so it can sit inside a container whose height the
        // adapter also sets.
        ListViewUtils.setListViewHeightBasedOnChildren(listView.getRefreshableView());
        listView.getRefreshableView().setOnScrollListener(GlobalModel.PauseOnScrollListener());
        return listView;
    }

    /**
     * Binds albums to card rows; every clickable view inside a row reports to clickListener, which
     * is the fragment's onClick.
     */
    class AlbumAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private View.OnClickListener clickListener;

        public AlbumAdapter(View.OnClickListener clickListener, LayoutInflater inflater) {
            super();
            this.clickListener = clickListener;
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            if (user == null || albums == null || albums.size() == 0) {
                isEmpty = true;
                return 1;
            } else {
                isEmpty = false;
                return albums.size();
            }
        }

        @Override
        public Object getItem(int position) {
            // The placeholder row has no backing album, so it returns null.
            return isEmpty ? null : albums.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // 空布局
            if (isEmpty) {
                convertView = inflater.inflate(R.layout.album_empty, null);
                convertView.setVisibility(View.VISIBLE);
                emptyAlbumView = convertView.findViewById(R.id.no_album_view);
                ImageView bgImage = (ImageView) convertView.findViewById(R.id.iv_image);
                bgImage.setImageResource(R.drawable.empty_image);
                //适应listview的高度，修改listcontainer的高度
                convertView.measure(0, 0);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listContainer.getLayoutParams();
                params.height = convertView.getMeasuredHeight();
                listContainer.setLayoutParams(params);
            } else {
                final AlbumDetail moka = albums.get(position);
                // item布局
                if (convertView == null) {
                    convertView = LayoutInflater.from(
                            getActivity()).inflate(R.layout.item_moka, null);
                    viewHolder = new ViewHolder();

                    viewHolder.typeContainer = convertView.findViewById(R.id.albnum_type_container);
                    viewHolder.typeLine = convertView.findViewById(R.id.albnum_type_line);
                    //编辑按钮
                    viewHolder.editText = (TextView) convertView.findViewById(R.id.tv_album_edit);
                    viewHolder.editIcon = (ImageView) convertView.findViewById(R.id.iv_album_edit_icon);

                    viewHolder.shareIcon = (ImageView) convertView.findViewById(R.id.tv_album_share);
                    viewHolder.shareText = (TextView) convertView.findViewById(R.id.tv_share_txt);

                    viewHolder.downloadIcon = (ImageView) convertView.findViewById(R.id.tv_album_download);
                    viewHolder.downloadText = (TextView) convertView.findViewById(R.id.tv_download_txt);

                    //用户图片
                    viewHolder.imageContainer = (FrameLayout) convertView.findViewById(R.id.ll_album_share);
                    //底部编辑按扭
                    viewHolder.editContainer = convertView.findViewById(R.id.rl_album_eds_container);

                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                // A recycled row still holds the previous card's style views, so they are removed
                // before the style for this album is built.
                viewHolder.imageContainer.removeAllViews();
                viewHolder.album = moka;
                // buildStyleView returns the container to use, and the holder keeps that returned
                // reference.
                viewHolder.imageContainer = AlbumStyleUtil.buildStyleView(getActivity(), viewHolder.imageContainer, moka.getStyle(),
                        true, user);

                viewHolder.editContainer.setVisibility(View.VISIBLE);

                List<AlbumPhoto> photos = moka.getPhotos();
                // Child i of the style layout shows photo i; children past the photo count get no
                // image but keep the sequence tag and listener.
                for (int i = 0; i < viewHolder.imageContainer.getChildCount(); i++) {
                    if (viewHolder.imageContainer.getChildAt(i) instanceof MokaUploadView) {
                        MokaUploadView imgView = (MokaUploadView) viewHolder.imageContainer.getChildAt(i);
                        if (photos.size() > i) {
                            // The whole photo list is stored on each photo view so openPhotoView
                            // can open the full gallery from any one of them.
                            imgView.setTag(moka.getPhotos());
                            ImageLoader.getInstance().displayImage(photos.get(i).getUrl(),
                                    imgView.getmPhotoView(), GlobalModel.getInst().mDefaultLargeDisplayOptions);
                        }
                        imgView.setTag(R.id.moka_photo_sequence, i + "");
                        imgView.setOnClickListener(clickListener);
                    }
                }

                viewHolder.editText.setTag(moka);
                viewHolder.editText.setOnClickListener(clickListener);

                // The share and download views carry the whole row, so onClick can reach its
                // ViewHolder (the album) and the card container to capture.
                viewHolder.shareIcon.setTag(convertView);
                viewHolder.shareText.setTag(convertView);
                viewHolder.shareIcon.setOnClickListener(clickListener);
                viewHolder.shareText.setOnClickListener(clickListener);

                viewHolder.downloadIcon.setTag(convertView);
                viewHolder.downloadText.setTag(convertView);
                viewHolder.downloadIcon.setOnClickListener(clickListener);
                viewHolder.downloadText.setOnClickListener(clickListener);

                //只有自己才可以编辑自己的模特卡
                if (UserModel.isMyself(moka.getAuthorId())) {
                    viewHolder.editText.setVisibility(View.VISIBLE);
                    viewHolder.editIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.editText.setVisibility(View.GONE);
                    viewHolder.editIcon.setVisibility(View.GONE);
                }

                // The height of this position replaces any earlier value and all positions are
                // summed. For example, rows 0 and 1 measured at 600 and 650 give a container
                // height of 1250.
                convertView.measure(0, 0);
                itemHeights.put(position, convertView.getMeasuredHeight());
                int totalHeight = 0;
                Iterator<Map.Entry<Integer, Integer>> set = itemHeights.entrySet().iterator();
                while (set.hasNext()) {
                    totalHeight += set.next().getValue();
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listContainer.getLayoutParams();
                params.height = totalHeight;
                listContainer.setLayoutParams(params);
            }
            return convertView;
        }

    }

    private static class ViewHolder {
        private TextView editText;
        private ImageView editIcon;
        FrameLayout imageContainer;
        private AlbumDetail album;
        private View editContainer;
        private ImageView shareIcon;
        private TextView shareText;

        private ImageView downloadIcon;
        private TextView downloadText;

        private View typeContainer;
        private View typeLine;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // 点击模特卡中的图片
        if (v instanceof MokaUploadView) {
            openPhotoView(v, (String) v.getTag(R.id.moka_photo_sequence));
            return;
        }
        switch (v.getId()) {
            // 新增模特卡
            case R.id.no_album_view:
                intent = AlbumStyleCreateActivity.createIntent(getActivity(), getResources().getString(R.string.album_card_add));
                startActivity(intent);
                break;
            // 编辑模特卡
            case R.id.tv_album_edit:
                Album target = (Album) v.getTag();
                intent = AlbumCardEditActivity.newIntent(getActivity(), user, target, getResources().getString(R.string.album_card_my_moka));
                startActivity(intent);
                break;
            // 分享高清模特卡
            case R.id.tv_album_share:
            case R.id.tv_share_txt:
                // Frees the previous capture before captureView overwrites both slots.
                for (Bitmap b : bitmaps) {
                    if (b != null && !b.isRecycled()) {
                        b.recycle();
                    }
                }
                // The capture is taken even when the user is not logged in; only the network
                // request below depends on login.
                captureView(((View) v.getTag()).findViewById(R.id.ll_album_share));
                if (!MoKaApplication.getInstance().isLoggedIn()) {
                    Toast.makeText(getActivity(), "您还没有登录", Toast.LENGTH_SHORT).show();
                } else {
                    // Quality "1" is requested for the album in the tapped row; on success
                    // handleShareResponse stores the URL and opens the share panel.
                    MokaImageRequest imgRequest = new MokaImageRequest(MoKaApplication.getInstance().getLoginUser().getId(),
                            ((ViewHolder) ((View) v.getTag()).getTag()).album.getAlbumId(), "1");
                    new MokaHttpResponseHandler(imgRequest, this::handleShareResponse);
                    MokaRestClient.execute(imgRequest);
                }
                break;
            // 下载高清模特卡
            case R.id.tv_album_download:
            case R.id.tv_download_txt:
                for (Bitmap b : bitmaps) {
                    if (b != null && !b.isRecycled()) {
                        b.recycle();
                    }
                }
                captureView(((View) v.getTag()).findViewById(R.id.ll_album_share));
                // showShareDialog sizes its preview from bitmaps[1], so the capture on the line
                // above has to come first.
                showShareDialog(((ViewHolder) ((View) v.getTag()).getTag()).album.getAlbumId());
                shareImageView.setImageBitmap(bitmaps[1]);
                break;

            // Comes from the preview dialog, whose button tag is the album id set in
            // showShareDialog.
            case R.id.ll_album_share_more:
                if (!MoKaApplication.getInstance().isLoggedIn()) {
                    startActivity(LoginActivity.newIntent(getActivity()));
                    break;
                }
                MokaImageRequest shareRequest = new MokaImageRequest(MoKaApplication.getInstance().getLoginUser().getId(), (String) v.getTag(), "1");
                new MokaHttpResponseHandler(shareRequest, this::handleShareData);
                MokaRestClient.execute(shareRequest);
                break;
            // QQ and both WeChat branches share by URL, so they rely on shareImageUrl having been
            // set by a successful share request.
            case R.id.ll_album_share_qq:
                Toast.makeText(getActivity(), "正在开启分享请稍候……", Toast.LENGTH_SHORT).show();

                Platform.ShareParams qqShareParams = new Platform.ShareParams();
                qqShareParams.setImageUrl(shareImageUrl);
                QQShareUtil.share(getActivity(), qqShareParams, null);
                break;
            case R.id.ll_album_share_wx:
                Toast.makeText(getActivity(), "正在开启分享请稍候……", Toast.LENGTH_SHORT).show();

                Platform.ShareParams wxShareParams = new Platform.ShareParams();
                wxShareParams.setImageUrl(shareImageUrl);
                wxShareParams.setShareType(2);

                // The same params go to WXShareUtil with 1 here and with 2 in the next branch,
                // which is the only difference between the two WeChat targets.
                WXShareUtil.share(getActivity(), wxShareParams, null, 1);
                break;
            case R.id.ll_album_share_pyq:
                Toast.makeText(getActivity(), "正在开启分享请稍候……", Toast.LENGTH_SHORT).show();
                Platform.ShareParams pyqShareParams = new Platform.ShareParams();

                pyqShareParams.setImageUrl(shareImageUrl);
                pyqShareParams.setShareType(2);

                WXShareUtil.share(getActivity(), pyqShareParams, null, 2);
                break;
            // Writing the image to disk runs on a worker thread; the share is started with the
            // file path that saveShareImage leaves in sharePath.
            case R.id.ll_album_share_sina:
                Toast.makeText(getActivity(), "正在开启分享请稍候……", Toast.LENGTH_SHORT).show();
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        saveShareImage(bitmaps[0], true);
                        Platform.ShareParams sinaShareParams = new Platform.ShareParams();
                        sinaShareParams.setImagePath(sharePath);

                        SinaWeiboShareUtil.share(getActivity(), sinaShareParams, null);
                    }
                }.start();
                break;
            // 保存截图后跳转到发布页
            case R.id.ll_album_share_xiu:
                Toast.makeText(getActivity(), "请稍后……", Toast.LENGTH_SHORT).show();
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        saveShareImage(bitmaps[0], true);
                        String absolutePath = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath()
                                + File.separator + "MOKA_Share.jpg").getAbsolutePath();
                        if (!TextUtils.isEmpty(sharePath)) {
                            startActivity(PhotoReleaseActivity.createShareCardIntent(getActivity(), 1, absolutePath, true));
                        }
                    }
                }.start();
                // Runs on the UI thread right away and does not wait for the worker thread to
                // finish.
                sharePanelDialog.dismiss();
                break;
            // 关闭分享弹窗
            case R.id.share_exit:
                dismissShareDialog();
                break;
            // 下载高清/超清大图
            case R.id.ll_album_image_save:
            case R.id.ll_album_clear:
                if (MoKaApplication.getInstance().isLoggedIn()) {
                    String type;
                    if (v.getId() == R.id.ll_album_clear) {
                        type = "2";
                    } else {
                        type = "1";
                    }
                    MokaImageRequest imageRequest = new MokaImageRequest(MoKaApplication.getInstance().getLoginUser().getId(), (String) v.getTag(), type);
                    new MokaHttpResponseHandler(imageRequest, response -> handleAlbumResponse(type, response));
                    MokaRestClient.execute(imageRequest);
                } else {
                    intent = LoginActivity.newIntent(getActivity());
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * handle Share Response.
     *
     * @param response response.
     */
    final void handleShareResponse(final BasicResponse response) {
        if (response.status == 0) {
            sharePath = ((MokaImageRequest.MokaImageResponse) response).url;
            shareImageUrl = sharePath;
            showSharePanel();
        } else {
            Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On status 0 with a non-empty URL it starts the download, and an empty URL does nothing. 6218
     * opens the account bind dialog, 6220 the buy-VIP dialog, and any other status shows the
     * server message.
     */
    void handleAlbumResponse(String type, BasicResponse response) {
        if (response.status == 0) {
            String url = ((MokaImageRequest.MokaImageResponse) response).url;
            if (StringUtils.isNonEmpty(url)) {
                downloadImage(((MokaImageRequest.MokaImageResponse) response).url, type);
            }
        } else if (response.status == 6218) {
            AccountBindDialog.getInstance(getActivity(), null);
        } else if (response.status == 6220) {
            showBuyVipDialog();
        } else {
            Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same handling as handleShareResponse; it serves the share-more button of the preview dialog.
     */
    void handleShareData(BasicResponse response) {
        if (response.status == 0) {
            sharePath = ((MokaImageRequest.MokaImageResponse) response).url;
            shareImageUrl = sharePath;
            showSharePanel();
        } else {
            Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示分享弹窗
     */
    public void showShareDialog(String albumid) {
        shareDialog = new Dialog(getActivity(), R.style.TransparentDialogStyle);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_album_share_view, null);

        shareImageView = (ImageView) view.findViewById(R.id.iv_album_image);
        //适应屏幕大小
        ViewGroup.LayoutParams params = shareImageView.getLayoutParams();
        int screenWidth = MoKaApplication.screenWidth;
        params.width = screenWidth;
        double scale = screenWidth * 1.0 / bitmaps[1].getWidth();
        params.height = (int) (scale * bitmaps[1].getHeight() * 1.0);
        shareImageView.setLayoutParams(params);

        // The save, clear and share-more buttons carry the album id, which onClick passes into
        // MokaImageRequest.
        view.findViewById(R.id.ll_album_image_save).setTag(albumid);
        view.findViewById(R.id.ll_album_image_save).setOnClickListener(this);

        view.findViewById(R.id.ll_album_clear).setOnClickListener(this);
        view.findViewById(R.id.ll_album_clear).setTag(albumid);

        view.findViewById(R.id.ll_album_share_more).setOnClickListener(this);
        view.findViewById(R.id.ll_album_share_more).setTag(albumid);

        //关闭窗口
        view.findViewById(R.id.share_exit).setOnClickListener(this);

        shareDialog.setContentView(view);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.setCancelable(true);
        WindowManager.LayoutParams shareParams = shareDialog.getWindow().getAttributes();
        shareParams.dimAmount = 0.9f;

        shareDialog.getWindow().setAttributes(shareParams);
        shareDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        if (!shareDialog.isShowing()) {
            shareDialog.show();
        }
    }

    /**
     * Does nothing if the dialog was never created or is already closed.
     */
    private void dismissShareDialog() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    /**
     * 显示分享面板
     */
    public void showSharePanel() {
        if (sharePanelDialog == null) {
            sharePanelDialog = new Dialog(getActivity(), R.style.TransparentDialogStyle);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_album_share, null);
            view.findViewById(R.id.ll_album_share_qq).setOnClickListener(this);
            view.findViewById(R.id.ll_album_share_wx).setOnClickListener(this);
            view.findViewById(R.id.ll_album_share_pyq).setOnClickListener(this);
            view.findViewById(R.id.ll_album_share_sina).setOnClickListener(this);
            view.findViewById(R.id.ll_album_share_xiu).setOnClickListener(this);
            sharePanelDialog.setContentView(view);
            sharePanelDialog.setCanceledOnTouchOutside(true);
            sharePanelDialog.setCancelable(true);

            WindowManager.LayoutParams shareParams = sharePanelDialog.getWindow().getAttributes();
            shareParams.dimAmount = 0.9f;
            sharePanelDialog.getWindow().setAttributes(shareParams);
            sharePanelDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        if (!sharePanelDialog.isShowing()) {
            sharePanelDialog.show();
        }
    }

    /**
     * 截屏
     *
     * @param v View
     */
    private void captureView(View v) {
        //设置是否可以进行绘图缓存
        v.setDrawingCacheEnabled(true);
        //如果绘图缓存无法，强制构建绘图缓存
        v.buildDrawingCache();
        //返回这个缓存视图
        Bitmap b = v.getDrawingCache();
        //得到实体

        bitmaps[0] = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight());

        // The second bitmap is the first scaled by 0.85 on both axes; for example, 1000×1400
        // becomes 850×1190. It is what the preview dialog displays.
        Matrix m = new Matrix();
        m.postScale(0.85f, 0.85f);
        bitmaps[1] = Bitmap.createBitmap(bitmaps[0], 0, 0, bitmaps[0].getWidth(), bitmaps[0].getHeight(), m, true);
        //禁用绘图缓存
        v.destroyDrawingCache();
    }

    /**
     * 保存分享图片到本地，路径记录在sharePath
     *
     * @param b 要保存的图片
     */
    public void saveShareImage(Bitmap b, boolean isThumb) {
        // Cleared first so that a failed save leaves sharePath empty, which the release branch
        // checks before opening the release page.
        sharePath = "";

        // Always the same file name under the app's DCIM folder, so each save replaces the
        // previous share image.
        File f = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath() + File.separator + "MOKA_Share.jpg");
        if (f.exists()) {
            f.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);

            b.compress(Bitmap.CompressFormat.PNG, 90, out);

            sharePath = f.getAbsolutePath();

            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            // This method runs on the worker threads started from onClick, so the toast is posted
            // to the main looper.
            new Handler(Looper.getMainLooper()).post(() ->
                    Toast.makeText(MoKaApplication.getInstance(), "分享失败，请重试", Toast.LENGTH_SHORT).show());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 查看模特卡中的图片
     */
    @SuppressWarnings("unchecked")
    private void openPhotoView(View view, String sequence) {
        // Only photo views that were bound in getView carry the list; for any other tag nothing
        // opens.
        Object tag = view.getTag();
        List<AlbumPhoto> photos;
        if (tag instanceof List) {
            photos = (List<AlbumPhoto>) tag;
        } else {
            photos = null;
        }
        if (photos != null) {
            // Falls back to the first photo when no photo's sequence equals the tapped child's
            // index string.
            int index = 0;
            for (int j = 0; j < photos.size(); j++) {
                if (sequence.equals(photos.get(j).getSequence())) {
                    index = j;
                    break;
                }
            }
            ArrayList<Photo> photoList = new ArrayList<>();
            // AlbumPhoto elements are added to a List of Photo, so AlbumPhoto is a Photo subtype.
            photoList.addAll(photos);
            startActivity(PhotoViewActivity.createIntentForPhotoList(getActivity(), user, photoList, index, false));
        }
    }

    /**
     * Downloads one image URL on a background thread and shows a horizontal progress dialog from 0
     * to 100; the result passed to onPostExecute is the saved file path, or null on failure.
     */
    class DownloadTask extends AsyncTask<String, Integer, String> {

        ProgressDialog progressDialog;
        String quality;

        public DownloadTask(String quality) {
            this.quality = quality;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(getActivity());
            // Only "1" and "2" set a title; any other quality shows the dialog without one.
            if (quality.equals("2")) {
                progressDialog.setTitle("正在下载超清大图……");
            } else if (quality.equals("1")) {
                progressDialog.setTitle("正在下载高清大图……");
            }
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(100);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            return downloadFile(strings);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            updateProgress(values);
        }

        @Override
        protected void onPostExecute(String s) {
            onDownloadComplete(s);
        }

        final void dismissProgress() {
            progressDialog.dismiss();
        }

        void hideProgress() {
            progressDialog.dismiss();
        }

        /**
         * The dialog is dismissed only while the fragment is attached. The media-scanner broadcast
         * makes the new file visible to gallery apps.
         */
        protected void onDownloadComplete(String s) {
            if (getActivity() != null) {
                progressDialog.dismiss();
            }
            if (s != null) {
                Toast.makeText(MoKaApplication.getInstance(), "图片已下载到" + s, Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(s));
                intent.setData(uri);
                MoKaApplication.getInstance().sendBroadcast(intent);
            } else {
                Toast.makeText(MoKaApplication.getInstance(), "下载高清大图失败", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * values[0] is a percentage computed in downloadFile.
         */
        protected void updateProgress(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        /**
         * Saves into the public Pictures folder as moka plus the current time in milliseconds,
         * with .png for quality "2" and .jpg otherwise.
         */
        protected String downloadFile(String... strings) {
            String url = strings[0];

            HttpGet get = new HttpGet(url);
            HttpClient client = new DefaultHttpClient();
            OutputStream output = null;
            InputStream input = null;
            try {
                HttpResponse response = client.execute(get);
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode != 200) {
                    Logger.log("下载高清模特卡失败" + response.getStatusLine().getStatusCode());
                    // onPostExecute receives null, dismisses the progress dialog and shows the
                    // failure toast.
                    return null;
                }

                input = null;
                input = response.getEntity().getContent();
                // The content length is -1 when the server sends none, and then no progress is
                // published. For example, 500000 of 2000000 bytes reports 25.
                float total = response.getEntity().getContentLength();
                byte[] buffer = new byte[4096];
                int length = 0;
                float count = 0;

                String fp;
                File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                if (!file.exists()) {
                    file.mkdir();
                }
                if (quality.equals("2")) {
                    fp = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/moka" + System.currentTimeMillis() + ".png";
                } else {
                    fp = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/moka" + System.currentTimeMillis() + ".jpg";
                }
                output = new FileOutputStream(fp);
                // read returns -1 at end of stream, which ends the loop.
                while ((length = input.read(buffer)) > 0) {
                    output.write(buffer, 0, length);
                    count += length;
                    if (total > 0) {
                        publishProgress((int) (100.0F * count / total));
                    }
                }

                input.close();
                output.close();

                return fp;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                closeQuietly(input);
                closeQuietly(output);
                // Runs on every path, so the client's connections are shut down after both success
                // and failure.
                client.getConnectionManager().shutdown();
            }
            // Reached only after an IOException, which was caught and printed above.
            return null;

        }

        /**
         * Closes a stream and ignores any IOException; a stream that is already closed or null is
         * fine.
         */
        private void closeQuietly(Closeable c) {
            if (c != null) {
                try {
                    c.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 显示超级会员购买dialog
     */
    protected void showBuyVipDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_chat_limit_buyvip, null);

        TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
        TextView tv_message = (TextView) dialogView.findViewById(R.id.iv_message);
        tv_title.setText("提示");
        tv_message.setText("开通会员后，可以下载高清的大图");

        // Cancel only closes the dialog; the positive button calls openUserCenter.
        builder.setView(dialogView).setNegativeButton("取消", null).setPositiveButton("购买会员", this::openUserCenter).create().show();
    }

    /***
     * 修改用户
     */
    public void setUser(User target) {
        // The old user's albums are cleared before the switch, so the adapter cannot show them
        // under the new user.
        if (albums != null) {
            albums.clear();
        }
        this.user = target;
        ViewRecycler.recycleViews(listContainer);
        System.gc();
        if (listContainer != null) {
            listContainer.removeAllViews();
        }
        // Without this reset, heights measured for the previous user's rows would be added to the
        // new container height.
        itemHeights.clear();
        // A null user leaves listContainer empty. Otherwise subclasses reload the content and a
        // freshly built list is attached.
        if (user != null) {
            refreshContent();
            View moka = getView();
            listContainer.addView(moka);
        }
    }

    /**
     * Frees the captured card bitmaps when the view goes away; bitmaps that are already recycled
     * are skipped.
     */
    @Override
    public void onDestroyView() {
        if (bitmaps != null) {
            for (Bitmap b : bitmaps) {
                if (b != null && !b.isRecycled()) {
                    b.recycle();
                }
            }
        }
        super.onDestroyView();
    }
}
