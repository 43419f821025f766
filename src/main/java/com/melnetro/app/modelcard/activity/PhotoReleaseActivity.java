/*
 * Publishes a feed post made either of several uploaded photos or of one video with its cover
 * image. Intent extras fill photoPaths and the video fields, then the title-bar button calls
 * publish, which takes one of two paths. In the photo path every path is uploaded through
 * OssUploader; callbacks count results under a shared lock, and the last success builds a JSON
 * list and sends it through FeedsApi. In the video path VideoCoverExtractor reports back to
 * mUploadListener, which uploads the cover, registers it with PhotoAddApi and then registers the
 * video with VideoAddApi. The fragment field must be set before publish runs, since its title
 * text, agree box and addTag are read there.
 */
package com.melnetro.app.modelcard.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.subscription.ApiSubscriber;
import com.melnetro.app.modelcard.subscription.RequestFactory;
import com.melnetro.app.modelcard.subscription.SchedulerTransformer;
import com.melnetro.app.modelcard.fragment.PhotoReleaseFragment;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.BaseRetrofitResponse;
import com.melnetro.app.modelcard.model.entity.OOSPhotoAddEntity;
import com.melnetro.app.modelcard.model.entity.OOSPhotoEntity;
import com.melnetro.app.modelcard.request.FeedsApi;
import com.melnetro.app.modelcard.request.PhotoAddApi;
import com.melnetro.app.modelcard.request.VideoAddApi;
import com.melnetro.app.modelcard.util.Logger;
import com.melnetro.app.modelcard.util.OssUploader;
import com.melnetro.app.modelcard.util.UriPathUtil;
import com.melnetro.app.modelcard.util.videoutils.VideoCoverExtractor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoReleaseActivity extends BaseFragmentGroupActivity implements View.OnClickListener {

    /**
     * Extra keys shared by the static create*Intent factories and readIntentExtras; a key changed
     * in one place must change in the other.
     */
    private static final String EXTRA_PHOTO_TYPE = "photo_type";

    private static final String EXTRA_PICTURE_PATHS = "photos_list";
    /**
     * Local file paths to upload; it may hold the fragment's addTag entry, which publish removes
     * before uploading.
     */
    public ArrayList<String> photoPaths;
    public boolean isShareCard = false;
    public boolean isVideo = false;
    Uri videoCoverUri;
    String videoUrl;

    public PhotoReleaseFragment fragment;

    private TextView titleView;

    private int photoType;
    /**
     * Set to "1" or "0" from the fragment's agree box each time a request is built, so it always
     * reflects the box at send time.
     */
    private String syncToShare;
    /**
     * Guards uploadedCount, uploadedPhotos and uploadAttempt, which upload callbacks and publish
     * both read and change.
     */
    private Object lock = new Object();

    private List<OOSPhotoEntity> uploadedPhotos = new ArrayList<OOSPhotoEntity>();
    private ProgressDialog progressDialog;
    private static final String EXTRA_IS_VIDEO = "isvideo";
    /**
     * Number of successful uploads in the current attempt; reaching photoPaths.size() triggers
     * submitPhotos.
     */
    int uploadedCount;
    /**
     * Raised by one on every photo publish; each callback carries the number it was started with
     * and is dropped if a later publish has begun.
     */
    private int uploadAttempt;

    private static final String EXTRA_VIDEO_COVER_URI = "video_cover_uri";
    private static final String EXTRA_VIDEO_PATH = "videoPath";
    private static final String EXTRA_MOKACARD_PATH = "mokacard_path";
    private static final String EXTRA_ISSHARE_CARD = "isShareCard";
    /**
     * Holds the request chains so onDestroy can cancel them and no callback reaches a finished
     * activity.
     */
    rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    /**
     * Runs when VideoCoverExtractor completes; only videoid is kept, in videoUrl, which
     * submitVideoRequest later sends, so this must be set before that request is built.
     */
    private VideoCoverExtractor.VideoCoverListener mUploadListener = new VideoCoverExtractor.VideoCoverListener() {
        @Override
        public void onComplete(String coverid, String videoid) {
            videoUrl = videoid;
            Toast.makeText(PhotoReleaseActivity.this, "视频上传成功", Toast.LENGTH_SHORT).show();

            // Observable.just evaluates its argument at once, so the cover path is resolved on the
            // calling thread; only the synchronous upload moves to the io scheduler.
            subscriptions.add(
                    rx.Observable.just(UriPathUtil.getFilePathFromUri(videoCoverUri, PhotoReleaseActivity.this))
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .map(path -> OssUploader.uploadImageSync(path))  // 上传image 同步
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .flatMap(new rx.functions.Func1<OOSPhotoEntity, rx.Observable<BaseRetrofitResponse<OOSPhotoAddEntity>>>() {
                                @Override
                                public rx.Observable<BaseRetrofitResponse<OOSPhotoAddEntity>> call(final OOSPhotoEntity o) {
                                    // Runs on the main thread because of the observeOn just above,
                                    // so the loading view can be shown here.
                                    showLoading();
                                    return addPhotoRequest(o);
                                }
                            })
                            .flatMap(new rx.functions.Func1<BaseRetrofitResponse<OOSPhotoAddEntity>, rx.Observable<String>>() {
                                @Override
                                public rx.Observable<String> call(BaseRetrofitResponse<OOSPhotoAddEntity> oosPhotoAddEntityBaseRetrofitResponse) {
                                    // The id the server gave the registered cover photo becomes
                                    // the video's cover id.
                                    return submitVideoRequest(oosPhotoAddEntityBaseRetrofitResponse.getData().getId());
                                }
                            })
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new ApiSubscriber() {
                                @Override
                                public void onSuccess(String res) {
                                    // success
                                    hideLoading();
                                    // The activity is closed first and the logged-in user's trend
                                    // page opened in its place.
                                    finish();
                                    startActivity(ProfileTrendActivity.newIntentForUid(PhotoReleaseActivity.this, MoKaApplication.getInstance().getLoginUser().getId(), ""));
                                }

                                @Override
                                public void onFailure(String msg) {
                                    hideLoading();
                                    super.onFailure(msg);
                                }

                                @Override
                                public void onError(String msg) {
                                    hideLoading();
                                    super.onError(msg);
                                }
                            })

            );


        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stub_with_title);
        initTitleBar();

        readIntentExtras();
    }


    /**
     * Missing extras fall back to type 0, false flags and an empty list. For a video intent with
     * no photo list, photoPaths ends up as one entry, the cover's file path; a share-card intent
     * appends its card path the same way.
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            photoType = getIntent().getIntExtra(EXTRA_PHOTO_TYPE, 0);
            videoCoverUri = getIntent().getParcelableExtra(EXTRA_VIDEO_COVER_URI);
            String cardpath = getIntent().getStringExtra(EXTRA_MOKACARD_PATH);
            isShareCard = getIntent().getBooleanExtra(EXTRA_ISSHARE_CARD, false);
            videoPath = getIntent().getStringExtra(EXTRA_VIDEO_PATH);
            isVideo = getIntent().getBooleanExtra(EXTRA_IS_VIDEO, false);
            photoPaths = getIntent().getStringArrayListExtra(EXTRA_PICTURE_PATHS);

            if (photoPaths == null) {
                photoPaths = new ArrayList<String>();
            }
            if (isVideo) {
                photoPaths.add(UriPathUtil.getFilePathFromUri(videoCoverUri, PhotoReleaseActivity.this));
            }
            if (isShareCard) {
                photoPaths.add(cardpath);
            }
        }
    }

    private void initTitleBar() {
        View backBtn = findViewById(R.id.ib_title_bar_left);
        backBtn.setOnClickListener(this);

        Button btn = (Button) findViewById(R.id.btn_title_bar_right_btn);
        btn.setOnClickListener(this);
        btn.setText(    getString(R.string.publish));
        btn.setVisibility(View.VISIBLE);

        titleView = (TextView) findViewById(R.id.tv_title_bar_title);
        titleView.setText("发布动态");
    }

    /**
     * The left button asks before discarding; the right button starts publishing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.ib_title_bar_left == id) {
            showDiscardDialog();
        } else if (R.id.btn_title_bar_right_btn == id) {
            publish();
        }
    }

    @Override
    protected void showDefaultFragment() {
        // Only one fragment is hosted, at index 0; getFragmentClass returns the same class for
        // every index.
        showFragment(0);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass(int index) {
        return PhotoReleaseFragment.class;
    }

    @Override
    protected Bundle getFragmentArgs(int index) {
        return null;
    }

    @Override
    protected int getContainerId(int index) {
        return R.id.fragment_stub;
    }


    /**
     * The video branch needs both the flag and a non-null path; otherwise the photo branch needs
     * at least two entries. addTag is removed only after that check, so two entries, one of them
     * addTag, upload a single photo.
     */
    public void publish() {
        if (isVideo && videoPath != null) {
            new VideoCoverExtractor(PhotoReleaseActivity.this, videoPath, mUploadListener, new Handler()).start();
        } else if (photoPaths.size() <= 1) {
            Toast.makeText(PhotoReleaseActivity.this, "请选择图片", Toast.LENGTH_SHORT).show();
        } else {
            if (photoPaths.contains(fragment.addTag)) {
                photoPaths.remove(fragment.addTag);
            }
            // The maximum is set after addTag is removed, so it equals the count onPhotoUploaded
            // waits for.
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(photoPaths.size());
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Counters are reset and a new attempt number taken before any upload starts, so
            // callbacks left from an earlier tap compare unequal and are ignored.
            final int attempt;
            synchronized (lock) {
                uploadedCount = 0;
                uploadedPhotos.clear();
                attempt = ++uploadAttempt;
            }
            // All uploads are started in one pass; uploadedPhotos is filled in the order callbacks
            // arrive, which need not match photoPaths if they arrive out of order.
            for(int i =0;i<photoPaths.size();i++) {
                OssUploader.uploadImage(photoPaths.get(i),
                        photo -> {
                            synchronized (lock) {
                                if (attempt == uploadAttempt) {
                                    onPhotoUploaded(photo);
                                }
                            }
                        },
                        () -> {
                            synchronized (lock) {
                                if (attempt == uploadAttempt) {
                                    onUploadError();
                                }
                            }
                        }
                        );
            }

        }
    }


    private String videoPath;

    /**
     * Java monitors are reentrant, so taking lock again inside the callback's synchronized block
     * does not block. With three paths, the third success sets the count to 3, closes the dialog
     * and calls submitPhotos once.
     */
    void onPhotoUploaded(OOSPhotoEntity uri) {
        synchronized (lock) {
            uploadedCount++;
            Logger.debug(uploadedCount +"  " + "ok" + " ");
            uploadedPhotos.add(uri);
            progressDialog.setProgress(uploadedCount);
            if(uploadedCount ==photoPaths.size()) {

                progressDialog.dismiss();
                submitPhotos();
            }
        }
    }

    /**
     * Only reports the failure; tapping publish again starts a new attempt, and late callbacks
     * from this one are then ignored.
     */
    final void onUploadError() {
        Logger.debug(uploadedCount +"  " + "error");
        Toast.makeText(PhotoReleaseActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
        progressDialog.dismiss();
    }

    /**
     * When no last location is known, longitude and latitude are sent as empty strings. The
     * request is subscribed on the io scheduler, apart from the main-thread step that calls this.
     */
    private rx.Observable<BaseRetrofitResponse<OOSPhotoAddEntity>> addPhotoRequest(final OOSPhotoEntity uri) {
        if (fragment.agreeBox.isChecked()) {
            syncToShare = "1";
        } else {
            syncToShare = "0";
        }
        Location loc = GlobalModel.getInst().mLocationProvider.getLastLocation();
        return RequestFactory.create(PhotoAddApi.class)
                .addPhoto(MoKaApplication.getInstance().getLoginUser().getId(),
                        String.valueOf(photoType),
                        "",
                        fragment.titleEdit.getText().toString(),
                        String.valueOf(loc == null ? "" : loc.getLongitude()),
                        String.valueOf(loc == null ? "" : loc.getLatitude()),
                        uri.getName(),
                        uri.getWidth(),
                        uri.getHeight(),
                        "",
                        "",
                        syncToShare,
                        "")
                .subscribeOn(rx.schedulers.Schedulers.io());

    }

    /**
     * Sends the JSON list with the trimmed title; on success the activity closes.
     */
    private void submitPhotos() {

        String photoStr = buildPhotosJson();

        subscriptions.add(
                RequestFactory.create(FeedsApi.class)
                        .addFeeds(photoStr, fragment.titleEdit.getText().toString().trim())
                        .compose(new SchedulerTransformer())
                        .subscribe(new ApiSubscriber() {
                            @Override
                            public void onSuccess(String res) {
                                Toast.makeText(PhotoReleaseActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        })
        );
    }

    /**
     * Every value is written as a quoted string. Two photos give
     * [{"type":"1","uid":…,"url":…,"height":…,"width":…},{…}]; the trailing comma after the last
     * object is cut before "]" is added, which needs at least one photo.
     */
    private String buildPhotosJson() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < uploadedPhotos.size(); i++) {
            sb.append("{").append("\"type\":").append("\"").append(photoType).append("\"").append(",")
                    .append("\"uid\":").append("\"").append(MoKaApplication.getInstance().getLoginUser().getId()).append("\"").append(",")
                    .append("\"url\":").append("\"").append(uploadedPhotos.get(i).getName()).append("\"").append(",")
                    .append("\"height\":").append("\"").append(uploadedPhotos.get(i).getHeight()).append("\"").append(",")
                    .append("\"width\":").append("\"").append(uploadedPhotos.get(i).getWidth()).append("\"").append("},");
        }
        String str = sb.subSequence(0, sb.length() - 1).toString() + "]";
        return str;
    }


    /**
     * Sends videoUrl from the listener, the cover id, the untrimmed title, the share flag and then
     * longitude and latitude, empty when no location is known.
     */
    private rx.Observable<String> submitVideoRequest(String coverId) {
        Location loc = GlobalModel.getInst().mLocationProvider.getLastLocation();
        if (fragment.agreeBox.isChecked()) {
            syncToShare = "1";
        } else {
            syncToShare = "0";
        }


        return RequestFactory.create(VideoAddApi.class)
                .addVideo(videoUrl,
                        coverId,
                        fragment.titleEdit.getText().toString(),
                        "","",
                        syncToShare, String.valueOf(  loc == null ? "" : loc.getLongitude()),String.valueOf(loc == null ? "" : loc.getLatitude()) );

    }

    /**
     * Wraps the single path in an ArrayList, which readIntentExtras can read back.
     */
    public static Intent createIntentFromUri(Context context, int photoType, Uri uri) {
        List<String> photoPaths = new ArrayList<>();
        photoPaths.add(uri.getPath());
        return createIntentFromList(context, photoType, photoPaths);
    }

    public static Intent createIntentFromList(Context context, int photoType, List<String> photoPaths) {
        Intent intent = new Intent(context, PhotoReleaseActivity.class);
        intent.putExtra(EXTRA_PHOTO_TYPE, photoType);
        // readIntentExtras reads this with getStringArrayListExtra, so callers should pass an
        // ArrayList.
        intent.putExtra(EXTRA_PICTURE_PATHS, (Serializable) photoPaths);
        return intent;
    }

    /**
     * No photo list is stored; readIntentExtras adds the cover's file path itself.
     */
    public static Intent createVideoIntent(Context context, int photoType, Uri videoPath, String filePath) {
        Intent t = new Intent(context, PhotoReleaseActivity.class);
        t.putExtra(EXTRA_PHOTO_TYPE, photoType);
        t.putExtra(EXTRA_VIDEO_COVER_URI,videoPath);
        t.putExtra(EXTRA_VIDEO_PATH,filePath);
        t.putExtra(EXTRA_IS_VIDEO, true);
        return t;
    }

    /**
     * The card path is appended to photoPaths only when isShareCard is true.
     */
    public static Intent createShareCardIntent(Context context, int photoType, String cardpath, boolean isShareCard) {
        Intent t = new Intent(context, PhotoReleaseActivity.class);
        t.putExtra(EXTRA_PHOTO_TYPE, photoType);
        t.putExtra(EXTRA_MOKACARD_PATH, cardpath);
        t.putExtra(EXTRA_ISSHARE_CARD, isShareCard);
        return t;
    }

    @Override
    protected void onDestroy() {
        // Pending uploads and requests are cancelled before the activity is torn down.
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While the upload progress dialog shows, back falls through to the default behaviour;
        // otherwise the discard prompt appears.
        if (progressDialog == null || !progressDialog.isShowing()) {
            showDiscardDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showDiscardDialog() {
        new AlertDialog.Builder(this)
                .setMessage("放弃发布动态")
                .setNegativeButton("取消", null)
                .setPositiveButton("放弃", this::onDiscardConfirmed)
                .create()
                .show();
    }

    /**
     * Its signature matches DialogInterface.OnClickListener so it can serve as the positive
     * button's method reference.
     */
    void onDiscardConfirmed(DialogInterface dialog, int which) {
        finish();
    }


}
