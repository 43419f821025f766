/*
 * Shows one photo or video post with its comments, a share menu and a report or delete action. It
 * can be opened by id (photo_id plus objecttype extras) or with a whole FeedInfo. onCreate turns
 * either form into photoId and objectType, and getFragmentArgs passes the same choice on to the
 * single PhotoDetailFragment hosted in fragment_stub. Comments are sent with AddCommentRequest; on
 * success a broadcast carries the new comment and the current fragment reloads its list. The
 * static feedInfo is shared by the share methods and the background image loader, while
 * detailFragment gates the menu, report and delete paths.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.demo.utils.QQShareUtil;
import cn.sharesdk.demo.utils.SinaWeiboShareUtil;
import cn.sharesdk.demo.utils.WXShareUtil;
import cn.sharesdk.framework.Platform;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.constants.Constants;
import com.melnetro.app.modelcard.constants.ShareUrls;
import com.melnetro.app.modelcard.fragment.PhotoDetailFragment;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.FeedInfo;
import com.melnetro.app.modelcard.model.entity.RuleLimit;
import com.melnetro.app.modelcard.model.entity.comments.FeedComments;
import com.melnetro.app.modelcard.model.util.TimeFormatUtil;
import com.melnetro.app.modelcard.request.AddCommentRequest;
import com.melnetro.app.modelcard.request.PhotoDeleteRequest;
import com.melnetro.app.modelcard.request.VideoDeleteRequest;
import com.melnetro.app.modelcard.util.StringUtils;
import com.melnetro.app.modelcard.util.UriPathUtil;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.uicomp.dialog.MenuDialog;

public class PhotoDetailActivity extends BaseFragmentGroupActivity implements View.OnClickListener{

	private ImageButton leftTitleButton;
	private TextView rightTitleText;
	private TextView titleText;
	private boolean useId;
	private MenuDialog shareDialog;
	private TimeFormatUtil timeFormatter;

	/**
	 * Holds the Weibo image-loading chain so onDestroy can unsubscribe it, stopping a pending load
	 * from calling back into a destroyed activity.
	 */
	private rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

	public ImageView rewardImage;

	/**
	 * Public reply state, assigned outside this class. When replyEnabled is true, submitComment
	 * prepends replyPrefix to the text and sends replyId with the request. onCommentResponse
	 * builds the same prefixed text for the broadcast.
	 */
	public boolean replyEnabled;
	public String replyPrefix;
	public String replyId;

	public EditText commentInput;
	private ProgressBar progressBar;
	private Button sendButton;
	private String photoId;
	private RuleLimit commentRule;
	private String objectType;
	public PhotoDetailFragment detailFragment;
	public ImageView secondaryImage;
	/**
	 * Static so that the static loadImageInto can read it. It is assigned when the screen is opened
	 * with a feed, not when it is opened by id, and restored from ownFeedInfo in onResume.
	 */
	public static FeedInfo feedInfo;
	/**
	 * Per-instance copy of the static feedInfo. onPause stores the static value here and onResume
	 * writes it back, so this screen gets its own feed back if another instance replaced the
	 * static field in between.
	 */
	private FeedInfo ownFeedInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_detail);
		photoId = "";
		// Defaults to true, so an intent without is_id takes the id path. newIntentWithPhotoId
		// never sets is_id, so its intents take this path.
		useId = getIntent().getBooleanExtra("is_id", true);
		timeFormatter = new TimeFormatUtil(this);
		if (useId) {
			photoId =  getIntent().getStringExtra("photo_id");
			objectType = getIntent().getStringExtra("objecttype");
		}else{

			// Feed path: the feed is kept per instance and also published to the static field. A
			// null feed type falls back to "6", the same value newIntentWithFeed writes.
			ownFeedInfo = (FeedInfo)  getIntent().getSerializableExtra("photo");
			feedInfo = ownFeedInfo;
			photoId = feedInfo.getId();
			objectType = feedInfo.getFeedType() == null ? "6":feedInfo.getFeedType();
		}
		
		
		// initViews must run first, because initCommentFilter sets its filter on the commentInput
		// found there.
		initViews();
		initCommentFilter();
	}
	@Override
	protected void onPause() {
		super.onPause();
		ownFeedInfo = feedInfo;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ownFeedInfo != null) {
			feedInfo = ownFeedInfo;
		}
	}
	private void initViews() {
		titleText = (TextView) findViewById(R.id.tv_title_bar_title);
		leftTitleButton = (ImageButton) findViewById(R.id.ib_title_bar_left);
		// "6" gets the photo title and "11" the video title; any other value keeps the layout's
		// title. Both intent builders always give a non-null objectType.
		if (objectType.equals("6")) {
			titleText.setText(getString(R.string.photo_detail_page));
			
		}else if(objectType.equals("11")){
			titleText.setText(getString(R.string.video_detail_page));
		}
		leftTitleButton.setOnClickListener(this);
		leftTitleButton.setVisibility(View.VISIBLE);
		rightTitleText = (TextView) findViewById(R.id.tv_title_bar_right);
		rightTitleText.setOnClickListener(this);
		rightTitleText.setVisibility(View.VISIBLE);

		commentInput = (EditText) findViewById(R.id.et_comment);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		sendButton  = (Button) findViewById(R.id.btn_send);
		sendButton.setOnClickListener(this);

		// Starts in the idle state: send button shown, progress bar hidden.
		showLoading(false);

		rewardImage = (ImageView) findViewById(R.id.iv_reward_big);
	}
	@Override
	protected void showDefaultFragment() {
		showFragment(0);		
	}
	@Override
	protected Class<? extends Fragment> getFragmentClass(int index) {
		return PhotoDetailFragment.class;
	}
	/**
	 * Uses the same keys as the incoming intent, so the fragment makes the same by-id or by-feed
	 * choice that onCreate made.
	 */
	@Override
	protected Bundle getFragmentArgs(int index) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("is_id", useId);
		if (useId) {
			bundle.putString("photo_id", photoId);
		}else{
			bundle.putSerializable("photo", feedInfo);
		}
	
		bundle.putString("objecttype", objectType);
		return bundle;
	}

	@Override
	protected int getContainerId(int index) {
		return R.id.fragment_stub;
	}

	@Override
	public void onClick(View view) {
		// Send ignores empty text. A logged-out user is sent to login without submitting, and the
		// typed text stays in the field.
		int id = view.getId();

		if (R.id.ib_title_bar_left == id) {

			finish();
		} else if (R.id.tv_title_bar_right == id) {

			showMoreDialog();

		}else if (R.id.btn_send == id) {
			String comment = commentInput.getText().toString();
			if (!TextUtils.isEmpty(comment)) {
				if (MoKaApplication.getInstance().isLoggedIn() ) {

					submitComment(comment);

				} else {
					startActivity(LoginActivity.newIntent(this));
				}
			}
		}

	}

	private String getTargetId(){
		// The id path uses the photo id from the intent. The feed path uses the feed's own id,
		// copied when the screen is created.
		return photoId;
	}

	private void showLoading(boolean loading){
		if (loading) {
			sendButton.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		}else{
			sendButton.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Swaps the send button for the progress bar until onCommentResponse restores it. In reply
	 * mode the prefix is prepended, e.g. prefix "Re A: " plus "hi" sends "Re A: hi" along with
	 * replyId.
	 */
	void submitComment(String content){

		showLoading(true);

		AddCommentRequest request;

		if (replyEnabled) {
			content = replyPrefix + content;
			request = new AddCommentRequest(objectType, getTargetId(), content, replyId);
		} else {
			request = new AddCommentRequest(objectType, getTargetId(), content, null);
		}

		// The handler is built around the request before execute, and it delivers the reply to
		// onCommentResponse.
		new MokaHttpResponseHandler(request, this::onCommentResponse);
		MokaRestClient.execute(request);
	}
	void onCommentResponse(BasicResponse response) {

		//if the client ends, ignore result
		if (isFinishing())
			return;

		//restore button display
		showLoading(false);

		//hide the keyboard
		InputMethodManager imm = (InputMethodManager) commentInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		// Status 0 is success. The broadcast comment is rebuilt from the input field, which still
		// holds the sent text because it is only cleared further down. Clearing it first would
		// broadcast empty content.
		if (response.status == 0) {

			//初始化需要广播的评论信息
			FeedComments comment = new FeedComments();
			if (replyEnabled) {
				comment.setContent(replyPrefix + commentInput.getText().toString());
			}else{
				comment.setContent(commentInput.getText().toString());
			}
			comment.setNickname(MoKaApplication.getInstance().getLoginUser().getNickname());
			comment.setUid(MoKaApplication.getInstance().getLoginUser().getId());
			comment.setObject_id(getTargetId());
			// Normalises the member flag: "true" or "1" becomes "1", and any other value becomes
			// "0".
			comment.setMember(MoKaApplication.getInstance().getLoginUser().getMember().equals("true")?"1":MoKaApplication.getInstance().getLoginUser().getMember().equals("1")?"1":"0");

			//发送广播 激活刷新评论的需求
			Intent intent =new Intent("com.melnetro.app.modelcard.MOKA_PHOTO_INFO_COMMENTS_CHANGE");
			intent.putExtra("com.melnetro.app.modelcard.MOKA_PHOTO_INFO_COMMENTS_CHANGE_COMMENT", comment);
			sendBroadcast(intent);

			commentInput.setText(null);
			commentInput.setHint("点击添加评论");
			// currentFragment comes from the base class. The reload runs only if it holds a
			// PhotoDetailFragment, and the cursor is reset first so loading starts over.
			if (currentFragment instanceof PhotoDetailFragment) {
				PhotoDetailFragment fragment = (PhotoDetailFragment) currentFragment;
				fragment.resetCommentCursor();
				fragment.loadComments(false);
			}

			Toast.makeText(this, R.string.toast_success_msg_comment, Toast.LENGTH_SHORT).show();

		} else {
			Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The dialog is built once and reused. It opens only once the detail has loaded, which sets
	 * detailFragment and the static feedInfo that the share items read.
	 */
	private void showMoreDialog() {
			if (detailFragment == null) {
				return;
			}
			if (shareDialog == null) {
				MenuDialog.Builder builder = new MenuDialog.Builder(this);
				builder.setLayoutRes(R.layout.dialog_phone_layout);
				shareDialog = builder.create();
				// If the builder returns no dialog, the menu is not shown. shareDialog stays null,
				// so the next tap tries to build it again.
				if (shareDialog == null) {
					return;
				}				
				shareDialog.addItemByRes(0, R.string.share_timeline, this::shareToWechat,0);
				shareDialog.addItemByRes(0, R.string.share_moments, this::shareToWechatSession,0);
				shareDialog.addItemByRes(0, R.string.share_qq, this::shareToQq,0);
				shareDialog.addItemByRes(0, R.string.share_sina_weibo, this::shareToWeibo,0);
				// Because the dialog is cached, the choice between report and delete is made once,
				// from the first loaded author, and kept for the life of the activity.
				if (detailFragment !=null) {
					if (!UserModel.isMyself(detailFragment.feed.getUid())) { //如果不是自己
						shareDialog.addItemByRes(0, R.string.report, this::onReportClick,0);
					}else{
						shareDialog.addItemByRes(0, R.string.dialog_delete, this::onDeleteClick,0);
					}
					shareDialog.addItem(R.string.dialog_cancel, null, 2);
				}
			}
			if (!shareDialog.isShowing()) {
				shareDialog.show();
			}
		
	}

	//微信朋友圈
	final void shareToWechat(View v) {
		// Photos, and an objectType that StringUtils.isNonEmpty rejects, share only the image URL.
		// Videos ("11") share a web page made from the video id, with the cover as thumbnail. The
		// last share argument is 1 here and 2 in shareToWechatSession.
		if (objectType.equals("6") || !StringUtils.isNonEmpty(objectType)) {
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setImageUrl(feedInfo.getUrl());
			sp.setShareType(Platform.SHARE_IMAGE);
			WXShareUtil.share(this, sp, null, 1);
		}else if (objectType.equals("11")) {
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setTitle(feedInfo.getTitle());
			sp.setUrl(ShareUrls.getVideoUrl(feedInfo.getId()));
			sp.setImageUrl(feedInfo.getCover_url());
			sp.setText("视频分享");
			sp.setShareType(Platform.SHARE_WEBPAGE);
			WXShareUtil.share(this, sp, null, 1);
		}
		
	}
	//微信好友
	void shareToWechatSession(View v) {

		// Same as shareToWechat except that the share target argument is 2 and an empty objectType
		// shares nothing.
		if (objectType.equals("6")) {
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setImageUrl(feedInfo.getUrl());
			sp.setShareType(Platform.SHARE_IMAGE);
			WXShareUtil.share(this, sp, null, 2);
		}else if (objectType.equals("11")) {
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setTitle(feedInfo.getTitle());
			sp.setUrl(ShareUrls.getVideoUrl(feedInfo.getId()));
			sp.setImageUrl(feedInfo.getCover_url());
			sp.setText("视频分享");
			sp.setShareType(Platform.SHARE_WEBPAGE);
			WXShareUtil.share(this, sp, null, 2);
		}
	}
	final void shareToQq(View v) {

		// QQ takes the video link through setTitleUrl rather than setUrl, and no share type is
		// set.
		if (objectType.equals("6")) {
			Platform.ShareParams params = new Platform.ShareParams();
			params.setImageUrl(feedInfo.getUrl());
			QQShareUtil.share(this, params, null);
		}else if (objectType.equals("11")) {
			Platform.ShareParams params = new Platform.ShareParams();
			params.setTitle(feedInfo.getTitle());
			params.setTitleUrl(ShareUrls.getVideoUrl(feedInfo.getId()));
			params.setImageUrl(feedInfo.getCover_url());
			params.setText("视频分享");
			QQShareUtil.share(this, params, null);
		}
		
	}
	void shareToWeibo(View v) {
		// Videos share only text with the link appended. Photos and empty types need a local file
		// path, so loadImageInto runs on a new thread, then saveBitmapAndGetPath and
		// shareImagePathToWeibo run on the main thread.
		if (!objectType.equals("6") && StringUtils.isNonEmpty(objectType)) {
			if (objectType.equals("11")) {
				Platform.ShareParams params = new Platform.ShareParams();
				params.setText("视频分享" + ShareUrls.getVideoUrl(feedInfo.getId()));
				SinaWeiboShareUtil.share(this, params, null);
			}
		}else{
			//load the image in the background, save it to the gallery, then share the local file
			subscriptions.add(rx.Observable.create(PhotoDetailActivity::loadImageInto).subscribeOn(rx.schedulers.Schedulers.newThread()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).map(this::saveBitmapAndGetPath).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this::shareImagePathToWeibo));
		}
	}

	/**
	 * Static so it can serve as the Observable.create callback, and therefore it reads the static
	 * feedInfo. It blocks the background thread on loadImageSync and emits the result once.
	 */
	static void loadImageInto(rx.Subscriber target){

		Bitmap bitmap = ImageLoader.getInstance().loadImageSync(feedInfo.getUrl());

		target.onNext(bitmap);

	}

	private void shareImagePathToWeibo(String localImagePath) {
		// A null path means saveBitmapAndGetPath could not save the image, so nothing is shared.
		if (localImagePath != null) {
			Platform.ShareParams params = new Platform.ShareParams();
			params.setText("照片分享");
			params.setImagePath(localImagePath);
			SinaWeiboShareUtil.share(this, params, null);

		}
	}

	void onReportClick(View v){
		if (MoKaApplication.getInstance() != null && (MoKaApplication.getInstance()).isLoggedIn()) {
			// objectType is parsed to an int for the report screen. The author's nickname and id
			// come from the loaded fragment.
			startActivity(ReportActivity.createIntent(this, Integer.valueOf(objectType), getTargetId(), detailFragment.author.getNickname(), detailFragment.author.getId()));
		} else {
			startActivity(LoginActivity.newIntent(this));
		}
	};

	/**
	 * Videos ("11") go through deleteFeed with a VideoDeleteRequest. Photos ("6") go through
	 * likeFeed, which sends a PhotoDeleteRequest with the logged-in user's id. Other types do
	 * nothing.
	 */
	void onDeleteClick(View v){
		if (objectType.equals("11")) {
			deleteFeed();
		}else if (objectType.equals("6")) {
			likeFeed();
		}
		
	}


	/**
	 * Takes Object because the untyped subscriber emits raw values. It inserts the bitmap into the
	 * gallery with a title of "Moka_" plus a timestamp, then resolves the returned content URI to
	 * a file path. It returns null on an empty URI or on any exception, including a cast failure.
	 */
	String saveBitmapAndGetPath(Object bitmap)
	{
		String localImagePath = null;

		try
		{
			String url = MediaStore.Images.Media.insertImage(
					getContentResolver(),
					(Bitmap) bitmap,
					"Moka_" + timeFormatter.getDateYYMMDDHHMMSSsss(System.currentTimeMillis()),
					"");

			if (url == null || url.trim().length() == 0) {
				Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();
			}else{
				Uri uri = Uri.parse(url);

				localImagePath = UriPathUtil.getFilePathFromUri(uri, this);

			}

		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return localImagePath;
	}

	private void deleteFeed(){
		if (detailFragment !=null) {
			VideoDeleteRequest request = new VideoDeleteRequest(getTargetId());
			new MokaHttpResponseHandler(request, this::onDeleteFeedResponse);
			MokaRestClient.execute(request);
		}
	}
	void  onDeleteFeedResponse(BasicResponse response) {

		//if the client ends, ignore result
		if (isFinishing())
			return;

		// On success the result intent carries the deleted id under the key "delteid" with
		// RESULT_OK, and the screen closes.
		if (response.status == 0) {

			Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();

			Intent intent = new Intent();
			intent.putExtra("delteid", getTargetId());
			setResult(RESULT_OK, intent);
			finish();

		} else {
			Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
		}
	}
	private void likeFeed(){
		if (detailFragment !=null) {
			PhotoDeleteRequest request = new PhotoDeleteRequest(getTargetId(), MoKaApplication.getInstance().getLoginUser().getId());
			new MokaHttpResponseHandler(request, this::onDeleteResponse);
			MokaRestClient.execute(request);
		}
	}
	void  onDeleteResponse(BasicResponse response) {


		//if the client ends, ignore result
		if (isFinishing())
			return;

		// Same result contract as onDeleteFeedResponse: the id goes under "delteid", with
		// RESULT_OK, then the screen finishes.
		if (response.status == 0) {

			Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();

			Intent intent = new Intent();
			intent.putExtra("delteid", getTargetId());
			setResult(RESULT_OK, intent);
			finish();

		} else {
			Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
		}
	}


	private void dismissShareDialog(){
		if (shareDialog != null && shareDialog.isShowing()) {
			shareDialog.dismiss();
		}
	}

	@Override
	public void onDestroy() {

		// The dialog is dismissed before super.onDestroy so it is not left showing on a destroyed
		// window. Clearing the field lets a new instance rebuild it.
		dismissShareDialog();
		shareDialog = null;

		super.onDestroy();

		subscriptions.unsubscribe();

	}

	/**
	 * Caps comment length at the "comment" rule when rule limits are loaded, otherwise at 60. For
	 * example, with the fallback a 61st typed character is rejected by the LengthFilter.
	 */
	private void initCommentFilter(){
		if (Constants.ruleLimits != null) {
			commentRule = Constants.ruleLimits.get("comment");
		}else{
			commentRule = new RuleLimit();
			commentRule.setMax(60);
			commentRule.setMin(1);
		}

		InputFilter[] filters = { new InputFilter.LengthFilter(commentRule.getMax()) };
		commentInput.setFilters(filters);
	}

	/**
	 * Sets is_id to false so onCreate reads the serialized feed. A null feed type is set to "6" on
	 * the passed feed itself, so the caller's object changes too.
	 */
	public static Intent newIntentWithFeed(Context c, FeedInfo feed){
		Intent intent = new Intent(c, PhotoDetailActivity.class);
		intent.putExtra("photo", feed);
		intent.putExtra("is_id", false);
		if (feed.getFeedType() == null) {
			feed.setFeedType("6");
		}		
		return intent;
	}
	/**
	 * Leaves is_id unset, so onCreate's default of true picks the id path. An empty objectType is
	 * replaced with "6", which initViews titles as a photo.
	 */
	public static Intent newIntentWithPhotoId(Context c, String photoId, String objectType){
		Intent intent = new Intent(c, PhotoDetailActivity.class);
		intent.putExtra("photo_id", photoId);
		if (StringUtils.isNonEmpty(objectType)) {
			intent.putExtra("objecttype", objectType);
		}else{
			intent.putExtra("objecttype", "6");
		}
		return intent;
	}

}
