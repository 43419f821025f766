/*
 * Builds and submits a new auction from one screen: a description, an optional video with its
 * cover, photos, a start price with raise step, an auction type and up to three tags. The photo,
 * video and tag lists each keep an "add" placeholder entry that the three grids show as a tap
 * target. Photos and the video cover are first uploaded through OssUploader, then registered with
 * PhotoAddRequest. The video then passes through VideoCoverExtractor and VideoAddRequest before it
 * replaces its placeholder. On publish, onClick checks the fields in a fixed order, serialises
 * photos, video and tags into JSON strings by hand, and sends CreateAuctionRequest.
 */
package com.melnetro.app.modelcard.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.BrowserActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.AuctionTag;
import com.melnetro.app.modelcard.model.entity.AuctionType;
import com.melnetro.app.modelcard.model.entity.OOSPhotoAddEntity;
import com.melnetro.app.modelcard.model.entity.OOSPhotoEntity;
import com.melnetro.app.modelcard.request.AuctionTagsRequest;
import com.melnetro.app.modelcard.request.CreateAuctionRequest;
import com.melnetro.app.modelcard.request.CreateTagsRequest;
import com.melnetro.app.modelcard.request.PhotoAddRequest;
import com.melnetro.app.modelcard.request.VideoAddRequest;
import com.melnetro.app.modelcard.util.DensityUtil2;
import com.melnetro.app.modelcard.util.OssUploader;
import com.melnetro.app.modelcard.util.UriPathUtil;
import com.melnetro.app.modelcard.util.videoutils.VideoCoverExtractor;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * One onItemClick serves the video, photo and tag grids and tells their cells apart by the holder
 * stored as each cell's view tag. Buttons, delete icons and the tip dialog button all route
 * through the overridden onClick.
 */
public class AuctionPublishActivity extends ShowPickPhotoDialogActivity implements AdapterView.OnItemClickListener {

    private TextView titleText;

    private ImageButton backButton;

    private ImageButton rightButton;

    private EditText descriptionEdit;

    private GridView videoGrid;

    private VideoAdapter videoAdapter;

    private GridView imageGrid;

    private ImageAdapter imageAdapter;

    private TextView priceText;

    private TextView typeText;

    private GridView tagGrid;

    private TagAdapter tagAdapter;

    private Dialog tipDialog;

    private EditText priceEdit;

    private EditText rangeEdit;

    private EditText customTagEdit;

    /**
     * Holds either the add placeholder or the registered cover entity, never both. Bind success
     * swaps the placeholder out, and deletion swaps it back in.
     */
    private List<OOSPhotoAddEntity> videos;

    private OOSPhotoAddEntity addVideoPlaceholder;

    /**
     * Uploaded photos in upload order, followed by the add placeholder while more photos may be
     * added.
     */
    private List<OOSPhotoAddEntity> images;

    private OOSPhotoAddEntity addImagePlaceholder;

    /**
     * Registered cover photo of the current video. It is set by onVideoCoverUploaded and cleared
     * on any later failure or on delete. Whether it is null decides both the first entry of the
     * photo array and whether the video JSON is filled or empty at submit time.
     */
    private OOSPhotoAddEntity coverImage;

    /**
     * Empty until the tag request succeeds. It is then replaced by the server list with the
     * custom-tag placeholder appended last.
     */
    private List<AuctionTag> tags;

    private AuctionTag addTagPlaceholder;

    private AuctionType auctionType;

    /**
     * Raw trimmed text from the price dialog; an empty value blocks publishing.
     */
    private String priceValue;

    /**
     * Raise step sent with the auction. It starts at "10" and falls back to "10" whenever the
     * dialog is confirmed with an empty field.
     */
    private String rangeValue;

    /**
     * Set by the extractor callback and sent in the video JSON, but only while coverImage is
     * non-null.
     */
    private String videoUrl;

    private String videoId;

    /**
     * Count of tags with the select flag set. onItemClick keeps it in step with toggles, and it is
     * reset to 0 each time the tag list is reloaded.
     */
    private int selectedTagCount;

    /**
     * Created with the activity on the main thread and handed to VideoCoverExtractor together with
     * the listener below.
     */
    private Handler uiHandler = new Handler();

    /**
     * Receives the extractor's id and URL, stores them for the later submit, and then registers
     * the video against the already uploaded cover.
     */
    private VideoCoverExtractor.VideoCoverListener videoCoverListener = new VideoCoverExtractor.VideoCoverListener() {
        @Override
        public void onComplete(String vid, String url) {

            videoId = vid;
            videoUrl = url;

            // do video bind
            bindVideoCover(url);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auction_publih);

        // The tag placeholder is not added here; loadAuctionTags appends it after the server list
        // arrives, so the tag grid starts empty.
        tags = new ArrayList<AuctionTag>();
        addTagPlaceholder = new AuctionTag();
        addTagPlaceholder.setTag_name("+ 自定义");
        addTagPlaceholder.setAdd(true);

        // Photo and video lists each start with their placeholder so the grids show an add cell
        // from the first layout pass.
        images = new ArrayList<OOSPhotoAddEntity>();
        addImagePlaceholder = new OOSPhotoAddEntity();
        addImagePlaceholder.setAdd(true);
        images.add(addImagePlaceholder);

        videos = new ArrayList<OOSPhotoAddEntity>();
        addVideoPlaceholder = new OOSPhotoAddEntity();
        addVideoPlaceholder.setAdd(true);
        videos.add(addVideoPlaceholder);

        priceValue = "";
        rangeValue = "10";

        initViews();
        loadAuctionTags();

        // The tip shows only while the application flag is true, and showTipDialog clears that
        // flag when it first builds the dialog.
        if (MoKaApplication.getInstance().isAuctionPublishTipShown()) {
            showTipDialog();
        }
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.tv_title_bar_title);
        backButton = (ImageButton) findViewById(R.id.ib_title_bar_left);
        // Title comes from the extra set by createIntent.
        titleText.setText(getIntent().getStringExtra("title"));
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
        rightButton = (ImageButton) findViewById(R.id.ib_title_bar_right);
        rightButton.setImageResource(R.drawable.info);
        rightButton.setOnClickListener(this);
        rightButton.setVisibility(View.VISIBLE);

        descriptionEdit = (EditText) findViewById(R.id.et_auction_description);

        videoGrid = (GridView) findViewById(R.id.gv_auction_videos);
        videoGrid.setOnItemClickListener(this);
        videoAdapter = new VideoAdapter(this);
        videoGrid.setAdapter(videoAdapter);

        imageGrid = (GridView) findViewById(R.id.gv_auction_imgs);
        imageGrid.setOnItemClickListener(this);
        imageAdapter = new ImageAdapter(this);
        imageGrid.setAdapter(imageAdapter);

        findViewById(R.id.ll_auction_price).setOnClickListener(this);
        priceText = (TextView) findViewById(R.id.tv_auction_price);

        findViewById(R.id.ll_auction_type).setOnClickListener(this);
        typeText = (TextView) findViewById(R.id.tv_auction_type);

        tagGrid = (GridView) findViewById(R.id.gv_auction_tags);
        tagGrid.setOnItemClickListener(this);
        tagAdapter = new TagAdapter(this);
        tagGrid.setAdapter(tagAdapter);

        findViewById(R.id.bt_auction_publish).setOnClickListener(this);
    }

    /*
    * (non-Javadoc)
    *
    * @see android.view.View.OnClickListener#onClick(android.view.View)
    */
    @Override
    public void onClick(View v) {
        // The parent class handles its own clicks first, then the ids below are matched.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.bt_auction_publish:
                // Checks run in the order description, type, price and tags, and the first missing
                // one shows its toast and ends handling without sending anything.
                String describe = descriptionEdit.getText().toString().trim();
                if (describe.length() == 0) {
                    Toast.makeText(AuctionPublishActivity.this, "请填写竞拍详情", Toast.LENGTH_SHORT).show();
                    break;
                }

                if (auctionType == null) {
                    Toast.makeText(AuctionPublishActivity.this, "请选择竞拍类型", Toast.LENGTH_SHORT).show();
                    break;
                }

                if (priceValue == null || priceValue.trim().length() == 0) {
                    Toast.makeText(AuctionPublishActivity.this, "请填写竞拍价格", Toast.LENGTH_SHORT).show();
                    break;
                }

                // Collects every tag whose select flag is set. The placeholder is never selectable
                // because onItemClick opens the custom tag dialog for it instead.
                List<AuctionTag> selectedTags = new ArrayList<AuctionTag>();
                for (AuctionTag tag : tags) {
                    if (tag.isSelect()) {
                        selectedTags.add(tag);
                    }
                }

                if (selectedTags.isEmpty()) {
                    Toast.makeText(AuctionPublishActivity.this, "请选择竞拍标签", Toast.LENGTH_SHORT).show();
                    break;
                }

                // image_url
                StringBuffer builder = new StringBuffer();
                // Builds a JSON string array by hand. If a cover exists, the cover URL comes first
                // and every photo id follows with a leading comma. Example: cover URL U and photo
                // ids a,b give ["U","a","b"]; no cover gives ["a","b"]; no cover and no photos
                // give [].
                builder.append("[");
                // Once the cover is written, every following id needs a leading comma, so the
                // last-element check in the loop is bypassed.
                boolean skipIndex = false;
                if (coverImage != null) {
                    builder.append("\"" + coverImage.getUrl() + "\"");
                    skipIndex = true;
                }

                // Copies the real photos without the placeholder, so the last-index test below
                // points at the last real photo.
                List<OOSPhotoAddEntity> copyAll = new ArrayList<OOSPhotoAddEntity>();
                for (OOSPhotoAddEntity img : images) {
                    if (img == addImagePlaceholder) {
                        continue;
                    }
                    copyAll.add(img);
                }

                for (int i = 0; i < copyAll.size(); i++) {
                    OOSPhotoAddEntity image = copyAll.get(i);
                    if (skipIndex) {
                        builder.append(",\"" + image.getId() + "\"");
                        continue;
                    }

                    if (i == copyAll.size() - 1) {
                        builder.append("\"" + image.getId() + "\"");
                    } else {
                        builder.append("\"" + image.getId() + "\",");
                    }
                }
                builder.append("]");

                // video_url
                StringBuffer videoBuilder = new StringBuffer();
                // The video object always has the same four keys. Without a cover they are all
                // empty strings, even if videoUrl and videoId still hold values from an earlier
                // deleted video.
                if (coverImage != null) {
                    videoBuilder.append("{\"video_url\":\"" + videoUrl + "\",\"cover_url\":\"" + coverImage.getUrl() + "\",\"cover_id\":\"" + coverImage.getId() + "\",\"video_id\":\"" + videoId + "\"}");
                } else {
                    videoBuilder.append("{\"video_url\":\"\",\"cover_url\":\"\",\"cover_id\":\"\",\"video_id\":\"\"}");
                }

                // Tag ids joined into a JSON array, with a comma after all but the last; at least
                // one entry is guaranteed by the check above.
                StringBuffer tagBuilder = new StringBuffer();
                tagBuilder.append("[");
                for (int i = 0; i < selectedTags.size(); i++) {
                    AuctionTag tag = selectedTags.get(i);
                    if (i == selectedTags.size() - 1) {
                        tagBuilder.append("\"" + tag.getTag_id() + "\"");
                    } else {
                        tagBuilder.append("\"" + tag.getTag_id() + "\",");
                    }
                }
                tagBuilder.append("]");

                // do submit
                submitAuction(describe, String.valueOf(auctionType.getAuction_type()), priceValue, rangeValue, builder.toString(), videoBuilder.toString(), tagBuilder.toString());
                break;
            case R.id.ll_auction_price:
                showPriceDialog();
                break;
            case R.id.ll_auction_type:
                Intent intent = AuctionTypeActivity.createIntent(this, "竞拍类型");
                // Request code 108 is matched in onActivityResult to read the chosen type.
                startActivityForResult(intent, 108);
                break;
            case R.id.btn_auction_tip:
            case R.id.ib_title_bar_right:
                // The tip dialog button and the title bar info button share this case; the dialog
                // is closed first so the rules page opens over the form.
                dismissTipDialog();

                String url = MoKaApplication.webUrls.getAuction_rule();
                Intent webIntent = BrowserActivity.createIntent(this, url, "发布竞拍提示", "", false);
                startActivity(webIntent);
                break;
            case R.id.ib_title_bar_left:
                finish();
                break;
            case R.id.iv_auction_del:
                // The delete icon carries its entity as its tag. Membership in images decides
                // whether a photo or the video is being removed.
                OOSPhotoAddEntity photoDel = (OOSPhotoAddEntity) v.getTag();
                if (images.contains(photoDel)) {
                    images.remove(photoDel);
                    // The placeholder is missing only when the photo limit was reached, so
                    // deleting a photo then brings the add cell back.
                    if (!images.contains(addImagePlaceholder)) {
                        images.add(addImagePlaceholder);
                    }
                    imageAdapter.notifyDataSetChanged();
                } else {
                    // Removing the video restores its placeholder and drops the cover, which makes
                    // submit send the empty video object.
                    videos.remove(photoDel);
                    videos.add(addVideoPlaceholder);
                    coverImage = null;
                    videoAdapter.notifyDataSetChanged();
                }

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chosen type arrives as a Serializable extra, and its display name is shown in the
        // type row.
        if (requestCode == 108 && resultCode == RESULT_OK) {
            auctionType = (AuctionType) data.getSerializableExtra("auction_type_select_reponse_data");
            typeText.setText(auctionType.getAuction_type_name());
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            // Request code 1 is the video capture started from the video placeholder. Its result
            // carries a cover image URI and, read later, the video path.
            String videocover = data.getStringExtra("videocover");
            Uri uri = Uri.parse(videocover);
            String filePath = UriPathUtil.getFilePathFromUri(uri, this);

            // Uploads the cover image file with progress. The callback keeps the result intent so
            // the video path can still be read after the upload finishes.
            OssUploader.uploadImageWithProgress(this, filePath, entity -> onVideoCaptured(data, entity));
        }
    }

    private void onVideoCaptured(Intent data, final OOSPhotoEntity photoEntity) {

        // Moves the rest of the flow onto the UI thread before any dialog or request is started.
        runOnUiThread(() -> onVideoPicked(data, photoEntity));
    }

    final void onVideoPicked(Intent data, OOSPhotoEntity photoEntity) {

        // The video path read here is later given to VideoCoverExtractor once the cover is
        // registered.
        String videopath = data.getStringExtra("videopath");

        uploadVideoCover(videopath, photoEntity);
    }

    private void uploadVideoCover(final String path, final OOSPhotoEntity photoEntity) {

        // Dismissed in onVideoCoverUploaded, and again when the video bind request finishes.
        showProgressDialog();

        // Registers the uploaded cover file as a photo of category 8 (photos use 7), passing the
        // name and size the OSS upload returned.
        PhotoAddRequest request = new PhotoAddRequest(MoKaApplication.getInstance().getLoginUser().getId(), String.valueOf(8), "", "", "", "", photoEntity.getName(), photoEntity.getWidth(), photoEntity.getHeight(), "", "", "", "");
        MokaHttpResponseHandler handler = new MokaHttpResponseHandler(request, response -> onVideoCoverUploaded(path, response));
        MokaRestClient.execute(request);
    }

    void onVideoCoverUploaded(String path, BasicResponse response) {
        // Skips UI updates if the activity is closing by the time the response arrives.
        if (!isFinishing()) {
            dismissProgressDialog();
            if (response.status == 0) {
                // The cover must be stored before the extractor starts, because bindVideoCover
                // reads coverImage's id when the extractor reports back.
                coverImage = ((PhotoAddRequest.PhotoAddResponse) response).addedPhoto;

                // The extractor receives the local video path and reports the resulting video id
                // and URL to videoCoverListener.
                VideoCoverExtractor extractor = new VideoCoverExtractor(this, path, videoCoverListener, uiHandler);
                extractor.start();
            } else {
                // On failure no extractor runs, so the video grid keeps its placeholder.
                coverImage = null;
                Toast.makeText(AuctionPublishActivity.this, response.msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void bindVideoCover(String videoUrl) {
        // Longitude and latitude become "" when no last location exists, otherwise the decimal
        // string of the double.
        Location loc = GlobalModel.getInst().mLocationProvider.getLastLocation();
        // Depends on coverImage being set by onVideoCoverUploaded, which always runs before the
        // extractor is started.
        VideoAddRequest request = new VideoAddRequest(videoUrl, coverImage.getId(), "", "", "", "0", String.valueOf(loc == null ? "" : loc.getLongitude()), String.valueOf(loc == null ? "" : loc.getLatitude()));
        MokaHttpResponseHandler handler = new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                if (!isFinishing()) {
                    dismissProgressDialog();
                    if (response.status == 0) {
                        // On success the cover entity takes the placeholder's place, so the video
                        // grid shows one thumbnail and no add cell.
                        videos.remove(addVideoPlaceholder);
                        videos.add(coverImage);
                        videoAdapter.notifyDataSetChanged();
                    } else {
                        // Failure clears the cover and URL so a later submit sends the empty video
                        // object.
                        coverImage = null;
                        AuctionPublishActivity.this.videoUrl = null;
                        Toast.makeText(AuctionPublishActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        MokaRestClient.execute(request);
    }

    /*
    * (non-Javadoc)
    *
    * @see
    * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
    * .AdapterView, android.view.View, int, long)
    */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Cells without a holder tag are ignored, as are clicks that arrive while the activity is
        // finishing.
        if (isFinishing() || view.getTag() == null) {
            return;
        }

        if (view.getTag() instanceof TagViewHolder) {
            TagViewHolder holder = (TagViewHolder) view.getTag();
            // The placeholder cell opens the custom tag dialog; every other cell toggles
            // selection.
            if (holder.tag.isAdd()) {
                showCustomTagDialog();
            } else {
                boolean currentState = holder.tag.isSelect();
                if (currentState) {
                    selectedTagCount--;
                } else {
                    // Deselecting is always allowed, but selecting a fourth tag is refused with a
                    // toast, leaving the flag and count unchanged.
                    if (selectedTagCount == 3) {
                        Toast.makeText(AuctionPublishActivity.this, "标签最多可选3个哦~", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    selectedTagCount++;
                }
                // Flag and count change together here, so selectedTagCount matches the number of
                // selected tags in the current list.
                holder.tag.setSelect(!currentState);
                tagAdapter.notifyDataSetChanged();
            }
        } else if (view.getTag() instanceof MediaViewHolder) {
            MediaViewHolder holder = (MediaViewHolder) view.getTag();
            if (holder.entity.isAdd()) {
                // Only the placeholder cells react. The photo placeholder opens the parent's
                // picker with code 7, and the video one starts capture with request code 1.
                if (holder.entity == addImagePlaceholder) {
                    showPickPhotoDialog(7, false);
                } else {
                    startActivityForResult(VideoCaptureActivity.createIntent(this), 1);
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPhotoPicked(Uri uri) {

        // A null URI from the picker shows the photo error toast and uploads nothing.
        if (uri != null) {
            OssUploader.uploadImageWithProgress(this, uri.getPath(), entity -> uploadImageAsync(entity));
        } else {
            Toast.makeText(this, R.string.errcode_take_photo, Toast.LENGTH_SHORT).show();
        }

    }

    private void uploadImageAsync(OOSPhotoEntity photo) {
        // Posts to the UI thread because the next step shows a progress dialog and later edits the
        // adapter.
        runOnUiThread(() -> uploadPhoto(photo));
    }

    void uploadPhoto(OOSPhotoEntity photo) {
        requestImageUpload(photo);
    }

    private void submitAuction(String describe, String type, String price, String raise, String imgUrls, String videoUrl, String tags) {
        Location loc = GlobalModel.getInst().mLocationProvider.getLastLocation();
        // Location is added the same way as in bindVideoCover, as strings that may be empty.
        CreateAuctionRequest request = new CreateAuctionRequest(describe, type, price, raise, imgUrls, videoUrl, tags, String.valueOf(loc == null ? "" : loc.getLongitude()), String.valueOf(loc == null ? "" : loc.getLatitude()));
        MokaHttpResponseHandler handler = new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                if (!isFinishing()) {
                    if (response.status == 0) {
                        // The screen closes only on success. On failure the form stays filled so
                        // the user can retry.
                        finish();
                    } else {
                        Toast.makeText(AuctionPublishActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        MokaRestClient.execute(request);
    }

    void requestImageUpload(OOSPhotoEntity photo) {
        showProgressDialog();

        // Registers the uploaded file as a photo of category 7, the same code passed to the
        // picker.
        PhotoAddRequest photoAddRequest = new PhotoAddRequest(MoKaApplication.getInstance().getLoginUser().getId(), String.valueOf(7), "", "", "", "", photo.getName(), photo.getWidth(), photo
                .getHeight(), "", "", "", "");
        MokaHttpResponseHandler handler = new MokaHttpResponseHandler(photoAddRequest, response -> onImageUploaded(response));
        MokaRestClient.execute(photoAddRequest);
    }

    void onImageUploaded(BasicResponse response) {
        if (!isFinishing()) {
            dismissProgressDialog();
            if (response.status == 0) {
                PhotoAddRequest.PhotoAddResponse photoAddResponse = (PhotoAddRequest.PhotoAddResponse) response;
                // The placeholder is removed before adding so the new photo lands before it,
                // keeping the add cell last.
                images.remove(addImagePlaceholder);
                images.add(photoAddResponse.addedPhoto);

                // The placeholder returns while the list holds at most nine photos. Trace: after
                // the 9th photo the size is 9, so the add cell stays. After a 10th the size is 10,
                // so it is left off and no more photos can be picked.
                if (images.size() <= 9) {
                    images.add(addImagePlaceholder);
                }
                imageAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(AuctionPublishActivity.this, response.msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /* 加载标签 */
    private void loadAuctionTags() {
        AuctionTagsRequest request = new AuctionTagsRequest();
        MokaHttpResponseHandler handler = new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                if (!isFinishing()) {
                    if (response.status == 0) {
                        AuctionTagsRequest.AuctionTagsResponse tagsResponse = (AuctionTagsRequest.AuctionTagsResponse) response;
                        // The server list replaces the old one, so earlier selections are dropped
                        // and the placeholder is appended again at the end.
                        tags = tagsResponse.tags;
                        tags.add(addTagPlaceholder);
                        // Reset because none of the freshly loaded tags are counted as selected.
                        selectedTagCount = 0;
                        tagAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(AuctionPublishActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        MokaRestClient.execute(request);
    }

    /* 创建自定义标签 */
    private void createCustomTag(String tagName) {
        CreateTagsRequest tagsRequest = new CreateTagsRequest(tagName);
        MokaHttpResponseHandler handler = new MokaHttpResponseHandler(tagsRequest, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                if (!isFinishing()) {
                    // A created tag is not added locally; the whole list is reloaded, which also
                    // clears any current selections.
                    if (response.status == 0) {
                        // do refresh
                        loadAuctionTags();
                    } else {
                        Toast.makeText(AuctionPublishActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        MokaRestClient.execute(tagsRequest);
    }


    private void showCustomTagDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_auction_create_tag, null);
        customTagEdit = (EditText) view.findViewById(R.id.et_auction_custag);
        AlertDialog dialog = builder.setView(view).setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String content = customTagEdit.getText().toString().trim();
                // Blank or whitespace-only input is ignored without a message.
                if (content.length() != 0) {
                    createCustomTag(content);
                }
            }
        }).create();
        dialog.show();
    }

    private void showPriceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_auction_price, null);
        priceEdit = (EditText) view.findViewById(R.id.et_auction_price);
        rangeEdit = (EditText) view.findViewById(R.id.et_auction_range);
        // The dialog opens with the last confirmed values, so reopening it shows the previous
        // price and step.
        priceEdit.setText(priceValue);
        rangeEdit.setText(rangeValue);

        // Price is capped at 5000 and a typed 0 becomes 1; the step is capped at 1000 and a 0
        // becomes 10.
        priceEdit.addTextChangedListener(new PriceTextWatcher(priceEdit, 5000, 1));
        rangeEdit.addTextChangedListener(new PriceTextWatcher(rangeEdit, 1000, 10));

        AlertDialog dialog = builder.setView(view).setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The row shows the price with a yuan sign, or nothing when the field was cleared,
                // which then blocks publishing.
                priceValue = priceEdit.getText().toString().trim();
                if (priceValue.length() == 0) {
                    priceText.setText(priceValue);
                } else {
                    priceText.setText("￥" + priceValue);
                }
                // An empty step is not kept; it falls back to "10".
                rangeValue = rangeEdit.getText().toString().trim();
                if (rangeValue.length() == 0) {
                    rangeValue = "10";
                }
            }
        }).create();

        dialog.show();
    }

    private void showTipDialog() {
        // Built once and reused; the flag is cleared only on this first build.
        if (tipDialog == null) {
            tipDialog = new Dialog(this, R.style.TransparentDialogStyle);
            View view = LayoutInflater.from(this).inflate(R.layout.auction_tip, null);
            view.findViewById(R.id.btn_auction_tip).setOnClickListener(this);
            tipDialog.setContentView(view);
            tipDialog.setCanceledOnTouchOutside(true);
            tipDialog.setCancelable(true);
            Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
            WindowManager.LayoutParams p = tipDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
            // The dialog takes 80% of the display width, for example 864 px on a 1080 px wide
            // screen.
            p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
            tipDialog.getWindow().setAttributes(p);

            // Clearing the flag makes later openings of this screen skip the tip in onCreate.
            MoKaApplication.getInstance().setAuctionPublishTipShown(false);
        }

        // Avoids a second show call while the dialog is already visible.
        if (!tipDialog.isShowing()) {
            tipDialog.show();
        }
    }

    private void dismissTipDialog() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass(int position) {
        // Returns null for every position, so no fragment class is supplied to the parent.
        return null;
    }

    @Override
    protected Bundle getFragmentArgs(int position) {
        return new Bundle();
    }

    @Override
    protected int getContainerId(int position) {
        // Echoes the position back as the container id.
        return position;
    }

    @Override
    protected void onPhotoCleared() {

    }

    /**
     * Shared by the photo and video grids. Stored as the cell's view tag so onItemClick and
     * recycled getView calls can reach it.
     */
    private static class MediaViewHolder {
        private ImageView imageView;

        private ImageView deleteButton;

        private ImageView addIcon;

        private ImageView videoIcon;

        private TextView labelText;

        /**
         * Entity currently bound to the cell. onItemClick compares it with the placeholders by
         * reference.
         */
        private OOSPhotoAddEntity entity;

        /**
         * Stores the holder on the item view, which is what onItemClick checks with instanceof.
         */
        public static MediaViewHolder createHolder(View itemView) {
            MediaViewHolder holder = new MediaViewHolder();
            holder.imageView = (ImageView) itemView.findViewById(R.id.iv_auction_img);
            holder.deleteButton = (ImageView) itemView.findViewById(R.id.iv_auction_del);
            holder.addIcon = (ImageView) itemView.findViewById(R.id.iv_auction_add);
            holder.videoIcon = (ImageView) itemView.findViewById(R.id.iv_auction_video);
            holder.labelText = (TextView) itemView.findViewById(R.id.tv_auction_txt);
            itemView.setTag(holder);
            return holder;
        }
    }

    class ImageAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        public ImageAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageGrid.getLayoutParams();
            // Rows are the ceiling of size over 3, at 100 dp each. For example 4 entries give 2
            // rows and a grid height of 200 dp.
            int rows = images.size() % 3 == 0 ? images.size() / 3 : images.size() / 3 + 1;
            int height = DensityUtil2.dip2px(AuctionPublishActivity.this, 100.0F) * rows;
            params.height = height;

            imageGrid.setLayoutParams(params);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MediaViewHolder holder;
            OOSPhotoAddEntity entity = images.get(position);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.auction_upload_item, parent, false);
                holder = MediaViewHolder.createHolder(convertView);
            } else {
                holder = (MediaViewHolder) convertView.getTag();
                // A recycled cell may still show another entity's bitmap, so it is cleared before
                // rebinding.
                holder.imageView.setImageBitmap(null);
                holder.imageView.destroyDrawingCache();
            }

            // All parts are hidden first so a recycled cell never keeps views from its previous
            // type.
            holder.imageView.setVisibility(View.GONE);
            holder.addIcon.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);
            holder.labelText.setVisibility(View.GONE);
            holder.videoIcon.setVisibility(View.GONE);

            holder.entity = entity;
            if (entity.isAdd()) {
                holder.addIcon.setVisibility(View.VISIBLE);
                holder.labelText.setVisibility(View.VISIBLE);
                holder.labelText.setText("照片");
            } else {
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(holder.entity.getUrl(), holder.imageView);
                // The delete icon carries the entity so onClick knows what to remove.
                holder.deleteButton.setTag(holder.entity);
                holder.deleteButton.setOnClickListener(AuctionPublishActivity.this);
            }

            return convertView;
        }
    }

    class VideoAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        public VideoAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return videos.size();
        }

        @Override
        public Object getItem(int position) {
            return videos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoGrid.getLayoutParams();
            // Same sizing as the photo grid; with one entry the grid is one 100 dp row.
            int rows = videos.size() % 3 == 0 ? videos.size() / 3 : videos.size() / 3 + 1;
            int height = DensityUtil2.dip2px(AuctionPublishActivity.this, 100.0F) * rows;
            params.height = height;

            videoGrid.setLayoutParams(params);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MediaViewHolder holder;
            final OOSPhotoAddEntity entity = videos.get(position);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.auction_upload_item, parent, false);
                holder = MediaViewHolder.createHolder(convertView);
            } else {
                holder = (MediaViewHolder) convertView.getTag();
                holder.imageView.setImageBitmap(null);
                holder.imageView.destroyDrawingCache();
            }

            holder.imageView.setVisibility(View.GONE);
            holder.addIcon.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);
            holder.labelText.setVisibility(View.GONE);
            holder.videoIcon.setVisibility(View.GONE);

            holder.entity = entity;
            if (entity.isAdd()) {
                holder.addIcon.setVisibility(View.VISIBLE);
                holder.labelText.setVisibility(View.VISIBLE);
                holder.labelText.setText("视频");
            } else {
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.VISIBLE);
                // The play icon marks the thumbnail as the video's cover.
                holder.videoIcon.setVisibility(View.VISIBLE);

                // Unlike the photo grid, the cover uses the shared rounded display options.
                ImageLoader.getInstance().displayImage(holder.entity.getUrl(), holder.imageView, GlobalModel.getInst().mDefaultRoundDisplayOptions);
                holder.deleteButton.setTag(holder.entity);
                holder.deleteButton.setOnClickListener(AuctionPublishActivity.this);
            }

            return convertView;
        }
    }

    class TagAdapter extends BaseAdapter {

        private final LayoutInflater inflater;

        public TagAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return tags.size();
        }

        @Override
        public Object getItem(int position) {
            return tags.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tagGrid.getLayoutParams();
            int rows = tags.size() % 3 == 0 ? tags.size() / 3 : tags.size() / 3 + 1;
            // Tag rows use 50 dp each; 7 tags plus the placeholder make 8 entries, which gives 3
            // rows and 150 dp.
            int height = DensityUtil2.dip2px(AuctionPublishActivity.this, 50.0F) * rows;
            params.height = height;
            tagGrid.setLayoutParams(params);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TagViewHolder holder;
            final AuctionTag tag = tags.get(position);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.auction_tag_item, parent, false);
                holder = TagViewHolder.createHolder(convertView);
            } else {
                holder = (TagViewHolder) convertView.getTag();
            }

            // The tag object is stored on the holder because onItemClick reads and toggles it
            // through the cell's view tag.
            holder.tag = tag;

            holder.addText.setVisibility(View.GONE);
            holder.nameText.setVisibility(View.GONE);
            holder.customText.setVisibility(View.GONE);
            if (tag.isAdd()) {
                holder.addText.setText(tag.getTag_name());
                holder.addText.setVisibility(View.VISIBLE);
            } else if (UserModel.isMyself(tag.getUid())) {
                holder.customText.setText(tag.getTag_name());
                holder.customText.setVisibility(View.VISIBLE);
            } else {
                holder.nameText.setText(tag.getTag_name());
                holder.nameText.setVisibility(View.VISIBLE);
            }

            // The check mark mirrors the select flag on every bind, so toggling plus
            // notifyDataSetChanged redraws it.
            holder.selectIcon.setVisibility(View.GONE);
            if (tag.isSelect()) {
                holder.selectIcon.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    private static class TagViewHolder {

        private ImageView selectIcon;

        private TextView nameText;

        private TextView addText;

        private TextView customText;

        private AuctionTag tag;

        public static TagViewHolder createHolder(View itemView) {
            TagViewHolder holder = new TagViewHolder();
            holder.selectIcon = (ImageView) itemView.findViewById(R.id.iv_auction_tag_sel);
            holder.nameText = (TextView) itemView.findViewById(R.id.tv_auction_tag);
            holder.addText = (TextView) itemView.findViewById(R.id.tv_auction_tag_add);
            holder.customText = (TextView) itemView.findViewById(R.id.tv_auction_cus_tag);
            itemView.setTag(holder);
            return holder;
        }
    }

    /**
     * Clamps an integer field while the user types. Values above maxValue become maxValue, and
     * exactly 0 becomes defaultValue; an empty field is left alone.
     */
    private class PriceTextWatcher implements TextWatcher {

        private EditText editText;

        private int maxValue;

        private int defaultValue;

        PriceTextWatcher(EditText editText, int maxValue, int defaultValue) {
            this.editText = editText;
            this.maxValue = maxValue;
            this.defaultValue = defaultValue;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String valueStr = s.toString().trim();
            if (valueStr.length() > 0) {
                int value;
                try {
                    // Text that is not an int, including numbers too large for int, is treated as
                    // maxValue + 1, so it is clamped to maxValue.
                    value = Integer.parseInt(valueStr);
                } catch (NumberFormatException e) {
                    value = maxValue + 1;
                }

                if (value > maxValue) {
                    String newValue = String.valueOf(maxValue);
                    // setText runs this watcher again, but the new text equals maxValue, so the
                    // second pass changes nothing; the cursor is moved to the end.
                    editText.setText(newValue);
                    editText.setSelection(newValue.length());
                } else if (value == 0) {
                    String newValue = String.valueOf(defaultValue);
                    editText.setText(newValue);
                    editText.setSelection(newValue.length());
                }
            }
        }
    }

    /**
     * The title extra set here is what initViews shows in the title bar.
     */
    public static Intent createIntent(Context context, String title) {
        Intent intent = new Intent(context, AuctionPublishActivity.class);
        intent.putExtra("title", title);
        return intent;
    }
}
