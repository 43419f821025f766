/*
 * Runs the screen that creates or edits a photo-set album. A summary fragment holds the main
 * fields, and type, tag and shooting-info fragments are swapped over it. The title-bar "完成" button
 * copies fragment fields into albumDetail and sends a create or edit request, with a body built by
 * buildAlbumJson. On success a Handler chain runs: message 819 first deletes removed photos, then
 * message 546 updates remote photo titles, starts PhotoUPloadService for local photos and shows a
 * wait dialog, and message 1 closes the screen two seconds later. Picked photos and video covers
 * are appended to the shared photos list, and their bitmaps are decoded off the UI thread.
 */
package com.melnetro.app.modelcard.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.fragment.CameraSetInfoFragment;
import com.melnetro.app.modelcard.fragment.CameraSetPublicFragment;
import com.melnetro.app.modelcard.fragment.NewSetPublish1Fragment;
import com.melnetro.app.modelcard.fragment.NewSetPublish2Fragment;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.AlbumDetail;
import com.melnetro.app.modelcard.model.entity.AlbumPhoto;
import com.melnetro.app.modelcard.model.entity.CamerSetContent;
import com.melnetro.app.modelcard.model.entity.CameraTypeSelect;
import com.melnetro.app.modelcard.model.entity.OOSPhotoEntity;
import com.melnetro.app.modelcard.model.entity.SetType;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.request.AlbumDeletePhotosRequest;
import com.melnetro.app.modelcard.request.AlbumDeleteRequest;
import com.melnetro.app.modelcard.request.EditAlbumContentRequest;
import com.melnetro.app.modelcard.request.EditAlbumRequest;
import com.melnetro.app.modelcard.request.GetSetTypeRequest;
import com.melnetro.app.modelcard.request.PhotoAddRequest;
import com.melnetro.app.modelcard.request.PhotoUpdateRequest;
import com.melnetro.app.modelcard.service.PhotoUPloadService;
import com.melnetro.app.modelcard.util.ActivityStack;
import com.melnetro.app.modelcard.util.CommonUtils;
import com.melnetro.app.modelcard.util.OssUploader;
import com.melnetro.app.modelcard.util.StringUtils;
import com.melnetro.app.modelcard.util.UriPathUtil;
import com.melnetro.app.modelcard.util.ViewRecycler;
import com.melnetro.app.modelcard.util.XmlUtils;
import com.melnetro.app.modelcard.util.multiphotoutils.imageloader.SelectPhotosActivity;
import com.melnetro.app.modelcard.util.videoutils.VideoCoverExtractor;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Overrides onPhotoPicked and onPhotoCleared from its base activity, and returns null or 0 from
 * the three fragment-position hooks, because this activity swaps its own fragments through
 * fragmentManager.
 */
public class CameraSetPublicActivity extends ShowPickPhotoDialogActivity
		implements OnClickListener {

	/**
	 * Written only by showPublicFragment and showFragment. onClick, onBackPressed,
	 * onSetTypesLoaded and the 546 handler branch all choose their behaviour by testing this
	 * reference.
	 */
	public Fragment currentFragment;// 当前展示页面
	public Fragment typeFragment = new NewSetPublish1Fragment();// 选择分类页面
	public Fragment tagFragment = new NewSetPublish2Fragment();
	public Fragment infoFragment = new CameraSetInfoFragment();// 拍摄信息页
	public CameraSetPublicFragment publicFragment = new CameraSetPublicFragment();

	public TextView titleView;

	public List<AlbumPhoto> photos;
	public boolean isEdit;
	/**
	 * Created only in edit mode and otherwise left null, so the handler reads it only behind an
	 * isEdit check.
	 */
	public LinkedList<String> deletedPhotoIds;
	public AlbumDetail albumDetail;

	private Button rightButton;
	private ProgressDialog progressDialog;
	private FragmentManager fragmentManager;
	/**
	 * Stays null until the set-type request succeeds.
	 */
	public List<SetType> setTypes;

	/**
	 * Created in the 546 handler branch and dismissed only by message 1.
	 */
	private Dialog waitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stub_with_title_line);
		fragmentManager = getSupportFragmentManager();
		loadSetTypes();
		initData();
		initTitleBar();
		showPublicFragment();
	}

	private void initTitleBar() {
		findViewById(R.id.ib_title_bar_left).setOnClickListener(this);
		rightButton = (Button) findViewById(R.id.btn_title_bar_right_btn);
		titleView = (TextView) findViewById(R.id.tv_title_bar_title);
		rightButton.setText("完成");
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);

		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	}

	private void initData() {
		// The "isedit" and "albumdatil" extras come from the AlbumDetail overload of createIntent.
		// Without them, the CameraTypeSelect overload's "camerasetselect" extra is required,
		// because it is dereferenced straight away.
		isEdit = getIntent().getBooleanExtra("isedit", false);
		if (isEdit) {
			albumDetail = (AlbumDetail) getIntent().getSerializableExtra(
					"albumdatil");
			photos = albumDetail.getPhotos();
			deletedPhotoIds = new LinkedList<String>();
		} else {
			photos = new LinkedList<AlbumPhoto>();
			albumDetail = new AlbumDetail();
			CamerSetContent camerSetContent = new CamerSetContent();
			cameraTypeSelect = (CameraTypeSelect) getIntent()
					.getSerializableExtra("camerasetselect");
			// A new album's content is seeded from the chosen type. The tag is turned into a
			// string by concatenation, for example tag 3 becomes "3".
			camerSetContent.setTypePostion(cameraTypeSelect
					.getFirstTypePostition());
			camerSetContent.setFirstType(cameraTypeSelect.getType());
			camerSetContent.setPriceDes(cameraTypeSelect.getPriceDes());
			camerSetContent.setSettype(cameraTypeSelect.getTag() + "");
			camerSetContent.setSetprice(cameraTypeSelect.getMoney());
			albumDetail.setCamerSetContent(camerSetContent);
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.ib_title_bar_left:
			// On the summary screen this leaves the activity, and in edit mode it first reopens
			// CameraSetActivity for the same album id. On any other screen it returns to the
			// summary.
			if (currentFragment == publicFragment) {
				if (isEdit) {
					startActivity(CameraSetActivity.createIntent(this,
							albumDetail.getAlbumId()));
				}
				finish();
			} else {
				showPublicFragment();
			}

			break;
		case R.id.iv_photo:
			CommonUtils.showPickPhotoDialogAspect(this, v, 6);
			break;
		case R.id.btn_title_bar_right_btn:
			// Clears the cover index whenever no video URL is set, so buildAlbumJson never sends a
			// videoImgIndex without a videoUrl.
			if (!StringUtils.isNonEmpty(albumDetail.getCamerSetContent()
					.getVideoUrl())) {
				albumDetail.getCamerSetContent().setVideoImgIndex("");
			}
			if (currentFragment instanceof CameraSetPublicFragment) {
				// Only emptiness is checked here. The text is then normalised through
				// Integer.parseInt, so "080" is stored as "80".
				if (!StringUtils.isNonEmpty(publicFragment.priceEdit.getText()
						.toString().trim())) {
					Toast.makeText(CameraSetPublicActivity.this, "请输入价格",
							Toast.LENGTH_SHORT).show();
					break;
				} else {
					albumDetail.setTitle(XmlUtils
							.removeInvalidXmlChars(publicFragment.nameEdit
									.getText().toString().trim()));
					albumDetail.getCamerSetContent().setSetname(
							XmlUtils.removeInvalidXmlChars(publicFragment.nameEdit
											.getText().toString().trim()));
					albumDetail.getCamerSetContent().setSetprice(
							Integer.parseInt(publicFragment.priceEdit.getText()
									.toString().trim())
									+ "");
					albumDetail.getCamerSetContent().setPriceDes(
							publicFragment.moneyIntroEdit.getText().toString().trim());
					if (isEdit) {
						editAlbum(albumDetail.getTitle());
					} else {
						createAlbum(albumDetail.getTitle());
					}
					break;
				}

			} else if (currentFragment instanceof CameraSetInfoFragment) {
				albumDetail
						.getCamerSetContent()
						.setSetplace(
								((CameraSetInfoFragment) infoFragment).placeView
										.getText().toString());
				albumDetail
						.getCamerSetContent()
						.setSettotalcont(
								((CameraSetInfoFragment) infoFragment).picNumEdit
										.getText().toString().trim());
				albumDetail
						.getCamerSetContent()
						.setSettruingcount(
								((CameraSetInfoFragment) infoFragment).truingNumEdit
										.getText().toString().trim());
				albumDetail
						.getCamerSetContent()
						.setSettime(
								((CameraSetInfoFragment) infoFragment).takeTimeEdit
										.getText().toString().trim());
				albumDetail
						.getCamerSetContent()
						.setSetexperience(
								((CameraSetInfoFragment) infoFragment).experienceEdit
										.getText().toString().trim());
				albumDetail
						.getCamerSetContent()
						.setSetequipment(
								((CameraSetInfoFragment) infoFragment).cameraEdit
										.getText().toString().trim());
				showPublicFragment();
			}
			break;
		case R.id.tv_choose_frome_album:
			pickPhoto(viewId);
			break;
		case R.id.tv_choose_frome_camera:
			pickPhoto(viewId);
			break;
		case R.id.ll_type:
			showFragment(typeFragment);
			break;
		case R.id.ll_info:
			showFragment(infoFragment);
			break;
		case R.id.ll_add_photo:
			// Passes the current photo count to the selection screen, and the picked paths come
			// back in onActivityResult under request code 110.
			startActivityForResult(
					SelectPhotosActivity.createIntent(CameraSetPublicActivity.this,
							photos.size()), 110);
			break;
		case R.id.ll_add_video:
			// Allows one video per album: the capture screen (request 111) opens only while no
			// video URL is stored.
			if (!StringUtils.isNonEmpty(albumDetail.getCamerSetContent()
					.getVideoUrl())) {
				startActivityForResult(
						VideoCaptureActivity
								.createIntent(CameraSetPublicActivity.this),
						111);

			} else {
				Toast.makeText(this, "您已添加视频", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_set_delete:
			MokaDialogBuilder dialogBuilder = new MokaDialogBuilder(CameraSetPublicActivity.this);
            // The album is deleted only when the positive button of this confirmation is pressed.
            dialogBuilder.setMessage("确定删除？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("删除", (dialog, which) -> deleteAlbum())
                    .show();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a dialog from the loading_dialog layout, starts load_animation on its image and shows
	 * msg as the text. The inner dialog_view layout, not the inflated root, becomes the content
	 * view.
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		LayoutInflater inflater = LayoutInflater.from(context);

		// Inflate the custom layout
		View v = inflater.inflate(R.layout.loading_dialog, null);

		// Load the view objects from the layout
		LinearLayout dialogView = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		ImageView spaceshipIdleImageView = (ImageView) v.findViewById(R.id.img);// 获取ImageView上的动画背景
		TextView spaceshipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字

		// Load the animations from the animation file
		Animation onAnim = AnimationUtils.loadAnimation(context,
				R.anim.load_animation);

		spaceshipIdleImageView.startAnimation(onAnim);

		// Set the description of the loading
		spaceshipTextView.setText(msg);

		// Create the custom dialog
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);

		// Not cancelable, so the back key cannot close it, and only message 1 in the handler
		// dismisses it.
		loadingDialog.setCancelable(false);

		// Set the view for the dialog
		loadingDialog.setContentView(dialogView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		// Return the created dialog to caller
		return loadingDialog;
	}

	/**
	 * Sends the create request with the logged-in user's id, a fresh random UUID string and the
	 * JSON from buildAlbumJson, and hands the reply to onAlbumCreated.
	 */
	private void createAlbum(String title) {
		User user = MoKaApplication.getInstance().getLoginUser();
		EditAlbumContentRequest request = new EditAlbumContentRequest(
				user.getId(), title, "3", "0", UUID.randomUUID().toString(),
				buildAlbumJson());
		new MokaHttpResponseHandler(request, this::onAlbumCreated);
		MokaRestClient.execute(request);
	}

	/**
	 * On success albumDetail is replaced by the server's copy, so the 546 branch passes the new
	 * album id to the upload service. Replies that arrive after the activity starts finishing are
	 * ignored.
	 */
	final void onAlbumCreated(BasicResponse response) {
		if (!isFinishing()) {
			if (response.status == 0) {
				EditAlbumContentRequest.EditAlbumContentResponse editAlbumContentResponse = (EditAlbumContentRequest.EditAlbumContentResponse) response;
				albumDetail = editAlbumContentResponse.albumDetail;
				handler.sendEmptyMessage(546);
				Toast.makeText(this, "服务创建成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Sends the update for the existing album id with the same JSON body, and the reply goes to
	 * onAlbumEdited.
	 */
	private void editAlbum(String title) {
		EditAlbumRequest request = new EditAlbumRequest(albumDetail.getAlbumId(),
				title, "3", "", "0", buildAlbumJson());
		new MokaHttpResponseHandler(request, this::onAlbumEdited);
		MokaRestClient.execute(request);
	}

	/**
	 * Success goes through message 819 rather than 546, so removed photos are deleted before new
	 * ones are uploaded.
	 */
	final void onAlbumEdited(BasicResponse response) {
		if (!isFinishing()) {
			if (response.status == 0) {
				Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
				handler.sendEmptyMessage(819);
			} else {
				Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	ProgressDialog photoProgressDialog;

	@Override
	protected void onPhotoPicked(Uri photoUri) {
		OssUploader.uploadImageWithProgress(
				CameraSetPublicActivity.this,
				photoUri.getPath(),
				this::onOssUploaded);
	}

	@Override
	protected void onPhotoCleared() {
	}

	/**
	 * Moves onto the UI thread before registering the photo, because addPhoto shows the loading
	 * indicator and later touches the fragment.
	 */
	void onOssUploaded(OOSPhotoEntity oosPhotoEntity) {
		runOnUiThread(() -> onCoverPicked(oosPhotoEntity));
	}

	void onCoverPicked(OOSPhotoEntity oosPhotoEntity) {
		addPhoto(oosPhotoEntity);
	}

	/**
	 * Registers the uploaded object as a server photo. When no last location exists, the
	 * conditional yields "" and String.valueOf sends an empty string. Otherwise the coordinate's
	 * text is sent, for example "116.4".
	 */
	private void addPhoto(OOSPhotoEntity oosPhotoEntity) {
		showLoading();
		Location location = GlobalModel.getInst().mLocationProvider
				.getLastLocation();
		PhotoAddRequest request = new PhotoAddRequest(MoKaApplication
				.getInstance().getLoginUser().getId(), String.valueOf(6), "", "",
				String.valueOf(location != null ? location.getLongitude() : ""),
				String.valueOf(location != null ? location.getLatitude() : ""),
				oosPhotoEntity.getName(), oosPhotoEntity.getWidth(),
				oosPhotoEntity.getHeight(), "", "", "", "");
		new MokaHttpResponseHandler(request, this::onCoverUploaded);
		MokaRestClient.execute(request);
	}

	/**
	 * A successful add makes the new photo the album cover: its id becomes cover, its URL becomes
	 * coverurl, and the summary fragment reloads the image. The loading indicator is hidden on
	 * both outcomes.
	 */
	private void onCoverUploaded(BasicResponse response) {
		if (!isFinishing()) {
			if (response.status == 0) {
				hideLoading();
				PhotoAddRequest.PhotoAddResponse photoAddResponse = (PhotoAddRequest.PhotoAddResponse) response;
				albumDetail.setCover(photoAddResponse.addedPhoto.getId());
				albumDetail.getCamerSetContent().setCoverurl(
						photoAddResponse.addedPhoto.getUrl());
				publicFragment.loadCover();
				Toast.makeText(this, "封面上传成功", Toast.LENGTH_SHORT).show();
			} else {
				hideLoading();
				Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Used by the 546 branch to push the title of each remote photo. The reply handler reports
	 * only failures.
	 */
	public void updatePhoto(String id, String descri) {
		PhotoUpdateRequest request = new PhotoUpdateRequest(id, descri);
		new MokaHttpResponseHandler(request, this::onPhotoUpdated);
		MokaRestClient.execute(request);
	}

	private void onPhotoUpdated(BasicResponse response) {
		if (response.status != 0)
			Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Refreshes title, set name, price and introduction from the summary fragment before
	 * serialising, so the JSON matches the screen even when this is called directly. If building
	 * the JSON throws, a toast is shown and null is returned.
	 */
	public String buildAlbumJson() {
		String albumJson = null;
		albumDetail.setTitle(XmlUtils
				.removeInvalidXmlChars(publicFragment.nameEdit.getText().toString()
						.trim()));
		albumDetail.getCamerSetContent().setSetname(XmlUtils.removeInvalidXmlChars(publicFragment.nameEdit
						.getText().toString().trim()));
		albumDetail.getCamerSetContent().setSetprice(
				Integer.parseInt(publicFragment.priceEdit.getText().toString()
						.trim())
						+ "");
		albumDetail.getCamerSetContent().setSetintroduce(
				publicFragment.introEdit.getText().toString().trim());
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("setname", albumDetail.getTitle());
			jsonObject.put("province", albumDetail.getProvince());
			jsonObject.put("city", albumDetail.getCity());
			jsonObject.put("settype", albumDetail.getCamerSetContent()
					.getSettype());
			jsonObject.put("setprice", albumDetail.getCamerSetContent()
					.getSetprice());
			jsonObject.put("setintroduce", albumDetail.getCamerSetContent()
					.getSetintroduce());
			jsonObject.put("coverurl", albumDetail.getCamerSetContent()
					.getCoverurl());
			// The four shooting-info keys are written only when firstType is "2". For any other
			// type they are left out of the JSON entirely.
			if (albumDetail.getCamerSetContent().getFirstType().equals("2")) {
				jsonObject.put("setplace", albumDetail.getCamerSetContent()
						.getSetplace());
				jsonObject.put("settotalcont", albumDetail.getCamerSetContent()
						.getSettotalcont());
				jsonObject.put("settruingcount", albumDetail
						.getCamerSetContent().getSettruingcount());
				jsonObject.put("settime", albumDetail.getCamerSetContent()
						.getSettime());
			}
			jsonObject.put("setexperience", albumDetail.getCamerSetContent()
					.getSetexperience());
			jsonObject.put("setequipment", albumDetail.getCamerSetContent()
					.getSetequipment());
			jsonObject.put("firstType", albumDetail.getCamerSetContent()
					.getFirstType());
			jsonObject.put("priceDes", albumDetail.getCamerSetContent()
					.getPriceDes());
			jsonObject.put("videoUrl", albumDetail.getCamerSetContent()
					.getVideoUrl());
			jsonObject.put("videoImgIndex", albumDetail.getCamerSetContent()
					.getVideoImgIndex());
			albumJson = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "抱歉创建专题失败", Toast.LENGTH_SHORT).show();
		}
		return albumJson;
	}

	/**
	 * Builds a bracketed id list by appending each id and a comma, then dropping the last
	 * character. For ids "5" and "9": "[5,9," becomes "[5,9", then "[5,9]". With an empty list the
	 * trim would remove the "[", which is why the caller checks size > 0 first.
	 */
	private void deletePhotos() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("[");
		for (int i = 0; i < deletedPhotoIds.size(); i++) {
			buffer.append(deletedPhotoIds.get(i) + ",");
		}
		String photoIds = buffer.substring(0, buffer.length() - 1);
		photoIds += "]";
		AlbumDeletePhotosRequest request = new AlbumDeletePhotosRequest(
				photoIds, MoKaApplication.getInstance().getLoginUser().getId(),
				albumDetail.getAlbumId());
		new MokaHttpResponseHandler(request, this::onPhotoSaved);
		MokaRestClient.execute(request);
	}

	/**
	 * Continues to message 546 whether or not the deletion succeeded, and a failure is only shown
	 * as a toast.
	 */
	private void onPhotoSaved(BasicResponse response) {
		if (this != null && !isFinishing()) {
			handler.sendEmptyMessage(546);
			if (response.status != 0) {
				Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Handles the messages that close the save flow. 819 runs any pending deletions and then leads
	 * to 546. 546 syncs and uploads photos and schedules message 1. Message 1 closes the wait
	 * dialog and the activity.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 546) {
				publicFragment.saveTitles();
				LinkedList<AlbumPhoto> uploadPhotos = new LinkedList<AlbumPhoto>();
				int max = 0;
				if (photos.size() > 0) {
					// Splits photos by URL. Local paths are queued for upload. Remote photos get a
					// title update, and the highest of their sequence numbers is kept: remote
					// sequences "1" and "4" give max 4.
					for (int i = 0; i < photos.size(); i++) {
						if (!photos.get(i).getUrl().contains("http://")
								&& !photos.get(i).getUrl().contains("https://")) {
							uploadPhotos.add(photos.get(i));
						} else {
							updatePhoto(photos.get(i).getId(), photos.get(i)
									.getTitle());
							if (Integer.parseInt(photos.get(i).getSequence()
									.trim()) > max) {
								max = Integer.parseInt(photos.get(i)
										.getSequence().trim());
							}
						}
					}

					if (uploadPhotos.size() > 0) {
						// Before the service starts, the summary fragment's views are recycled and
						// every photo's bitmap is recycled and set to null, so no decoded image
						// stays referenced from the list.
						if (currentFragment instanceof CameraSetPublicFragment) {
							ViewRecycler
									.recycleViews((ViewGroup) ((CameraSetPublicFragment) currentFragment).rootView);
						}
						System.gc();
						for (int i = 0; i < photos.size(); i++) {
							if (photos.get(i).getBitmap() != null
									&& !photos.get(i).getBitmap().isRecycled()) {
								photos.get(i).getBitmap().recycle();
							}
							photos.get(i).setBitmap(null);
						}
						// Sets the static sequence start for uploads. A new album starts at 0. An
						// edit that keeps remote photos continues after the highest remote
						// sequence, so max 4 gives 5. An edit where every photo is local starts at
						// 0.
						if (!isEdit) {
							PhotoUPloadService.uploadIndex = 0;
						} else {
							if (uploadPhotos.size() < photos.size()) {
								PhotoUPloadService.uploadIndex = max + 1;
							} else {
								PhotoUPloadService.uploadIndex = 0;
							}
						}
						// 启动service上传照片
						Intent uploadIntent = new Intent(CameraSetPublicActivity.this,
								PhotoUPloadService.class);
						uploadIntent.putExtra("uploadphotos", uploadPhotos);
						uploadIntent.putExtra("albumid",
								albumDetail.getAlbumId());
						startService(uploadIntent);

					}
				}
				// The wait dialog is shown even when nothing is queued for upload. The activity
				// finishes after 2000 ms, while any upload continues in the service.
				waitDialog = createLoadingDialog(
						CameraSetPublicActivity.this, "内容上传中，请稍等");
				waitDialog.show();
				handler.sendEmptyMessageDelayed(1, 2000);

			} else if (msg.what == 819) {
				// deletePhotos ends in onPhotoSaved, which sends 546, so both paths reach the
				// upload step exactly once.
				if (isEdit && deletedPhotoIds.size() > 0) {
					deletePhotos();
				} else {
					handler.sendEmptyMessage(546);
				}

			} else if (msg.what == 1) {
				waitDialog.dismiss();
				finish();
			}
		}
	};

	/**
	 * On success onAlbumDeleted finishes this screen and, through ActivityStack, any open
	 * CameraSetActivity.
	 */
	final void deleteAlbum() {
		AlbumDeleteRequest request = new AlbumDeleteRequest(MoKaApplication
				.getInstance().getLoginUser().getId(), albumDetail.getAlbumId());
		new MokaHttpResponseHandler(request, this::onAlbumDeleted);
		MokaRestClient.execute(request);
	}

	private void onAlbumDeleted(BasicResponse response) {
		if (!isFinishing()) {
			if (response.status == 0) {
				finish();
				ActivityStack.getInstance()
						.finishActivity(CameraSetActivity.class);
			} else {
				Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void hideRightButton() {
		rightButton.setVisibility(View.GONE);
	}

	public void showRightButton() {
		rightButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Pops the one back-stack entry that showFragment adds, then puts the summary in the container
	 * without adding it to the back stack. On the first call from onCreate the pop finds an empty
	 * stack.
	 */
	public void showPublicFragment() {
		showRightButton();
		fragmentManager.popBackStack();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.fragment_stub, publicFragment);
		transaction.commit();
		currentFragment = publicFragment;
	}

	/**
	 * Each side screen is pushed onto the back stack, so the next showPublicFragment pop removes
	 * it.
	 */
	public void showFragment(Fragment fragment) {
		hideRightButton();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.fragment_stub, fragment);
		transaction.addToBackStack(null);
		transaction.commit();
		currentFragment = fragment;
	}

	/**
	 * Behaves like the title-bar back button. In edit mode, leaving from the summary reopens
	 * CameraSetActivity for the album after super has finished this activity.
	 */
	@Override
	public void onBackPressed() {
		if (currentFragment != publicFragment) {
			showPublicFragment();
			return;
		}
		super.onBackPressed();

		if (isEdit) {
			startActivity(CameraSetActivity.createIntent(this, albumDetail.getAlbumId()));
		}
	}

	private CameraTypeSelect cameraTypeSelect;

	/**
	 * Opens the screen for a new album built from a type selection; initData reads it as
	 * "camerasetselect".
	 */
	public static Intent createIntent(Context context,
			CameraTypeSelect cameraTypeSelect) {
		Intent intent = new Intent(context, CameraSetPublicActivity.class);
		intent.putExtra("camerasetselect", cameraTypeSelect);
		return intent;
	}

	/**
	 * Opens the screen in edit mode for an existing album.
	 */
	public static Intent createIntent(Context context, AlbumDetail albumDetail) {
		Intent intent = new Intent(context, CameraSetPublicActivity.class);
		intent.putExtra("albumdatil", albumDetail);
		intent.putExtra("isedit", true);
		return intent;
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass(int position) {
		return null;
	}

	@Override
	protected Bundle getFragmentArgs(int position) {
		return null;
	}

	@Override
	protected int getContainerId(int position) {
		return 0;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Each selected path becomes a bitmap-less AlbumPhoto appended to photos, and the progress
		// maximum equals the number picked. CameraSetPublicOpenRunnable then decodes the local
		// entries on its own thread and afterwards dismisses the dialog and refreshes the fragment
		// on the UI thread.
		if (requestCode == 110
				&& resultCode == Activity.RESULT_OK) {
			if (intent != null) {
				List<String> selectPictursUrl = (ArrayList<String>) intent
						.getSerializableExtra("selectPhotos");
				photoProgressDialog = new ProgressDialog(this);
				photoProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				photoProgressDialog.setMax(selectPictursUrl.size());
				for (int i = 0; i < selectPictursUrl.size(); i++) {
					AlbumPhoto albumPhotoTemp = new AlbumPhoto();
					albumPhotoTemp.setUrl(selectPictursUrl.get(i));
					albumPhotoTemp.setBitmap(null);
					photos.add(albumPhotoTemp);
				}
				photoProgressDialog.show();
				CameraSetPublicOpenRunnable runner = new CameraSetPublicOpenRunnable(this);
				runner.start();
			}
		} else if (requestCode == 111
				&& resultCode == Activity.RESULT_OK) {
			// The video path goes to VideoCoverExtractor, whose callback onVideo stores the video
			// URL. The cover file is appended as a photo and its position becomes videoImgIndex:
			// with three photos already present it is "3".
			Uri uri = Uri.parse(intent.getStringExtra("videocover"));
			String caverPath = UriPathUtil.getFilePathFromUri(uri, this);
			final String path = intent.getStringExtra("videopath");
			VideoCoverExtractor extractor = new VideoCoverExtractor(this, path,
					this::onVideo, new Handler());
			extractor.extract();
			final AlbumPhoto albumPhotoTemp = new AlbumPhoto();
			albumPhotoTemp.setUrl(Uri.parse(caverPath).getPath());
			albumPhotoTemp.setBitmap(null);
			photos.add(albumPhotoTemp);
			albumDetail.getCamerSetContent().setVideoImgIndex(
					photos.indexOf(albumPhotoTemp) + "");
			// Decodes the cover on a new thread and calls refreshPhotos on the main thread. The
			// subscription is kept so onDestroy can cancel it.
			subscriptions.add(rx.Observable.create(subscriber -> loadPhotoBitmap(albumPhotoTemp, caverPath, subscriber))
					.subscribeOn(rx.schedulers.Schedulers.newThread())
					.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
					.subscribe(this::refreshPhotos));
		}
	}

	final void onVideo(String coverUrl, String videoUrl) {
		albumDetail.getCamerSetContent().setVideoUrl(videoUrl);
	}

	/**
	 * Decodes the file at full size and assigns the bitmap on the UI thread by looking up the
	 * entry with indexOf. It then emits a dummy item so the subscriber refreshes the fragment.
	 */
	void loadPhotoBitmap(final AlbumPhoto albumPhotoTemp,
			String caverPath, rx.Subscriber subscriber) {
		Bitmap bitmap = BitmapFactory.decodeFile(caverPath);
		runOnUiThread(() -> photos.get(photos.indexOf(albumPhotoTemp)).setBitmap(bitmap));
		subscriber.onNext("");
	}

	/**
	 * Unsubscribed in onDestroy, so a cover decode that finishes late does not call refreshPhotos
	 * on a destroyed activity.
	 */
	private rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

	void refreshPhotos(Object ignored) {
		publicFragment.refresh();
	}

	/**
	 * Reads only the image bounds first. The sample size is then the integer ratio of the longer
	 * side to 480 for landscape or 600 for portrait, and square images keep 1. For example,
	 * 1920x1080 gives 4 and 1000x1300 gives 2. The decoded bitmap is then re-encoded by
	 * compressBitmap.
	 */
	Bitmap decodeScaledBitmap(String path) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		options.inJustDecodeBounds = false;
		float pictureWidth = options.outWidth;
		float pictureHeight = options.outHeight;
		int i = 1;

		if (pictureWidth > pictureHeight) {
			if (pictureWidth > 480f) {
				i = (int) (options.outWidth / 480f);
			}
		} else if (pictureWidth < pictureHeight) {
			if (pictureHeight > 600f) {
				i = (int) (options.outHeight / 600f);
			}
		}
		if (i <= 0)
			i = 1;
		options.inSampleSize = i;
		bitmap = BitmapFactory.decodeFile(path, options);

		bitmap = compressBitmap(bitmap);

		return bitmap;
	}

	/**
	 * Encodes at JPEG quality 45. When the result is over 100 KB (integer division, so 150000
	 * bytes counts as 146), the loop re-encodes at 50, 40, 30, 20 and 10, resetting the buffer
	 * each time, so the bytes kept are the quality-10 ones. Those bytes are decoded back into a
	 * new bitmap.
	 */
	private Bitmap compressBitmap(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(CompressFormat.JPEG, 45, baos);
		double mid = baos.toByteArray().length / 1024;
		if (mid > 100) {
			int q = 50;
			for (int i = 0; i < 5; i++) {

				baos.reset();
				System.gc();
				bitmap.compress(CompressFormat.JPEG, q, baos);
				if (q > 10) {
					q -= 10;
				}
			}
		}
		bitmap = BitmapFactory.decodeStream(
				new ByteArrayInputStream(baos.toByteArray()), null, null);

		return bitmap;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		subscriptions.unsubscribe();
	}

	/**
	 * The reply goes to onSetTypesLoaded, which stores setTypes and refreshes the type fragment
	 * only if it is the one showing.
	 */
	private void loadSetTypes() {
		GetSetTypeRequest request = new GetSetTypeRequest();
		new MokaHttpResponseHandler(request, this::onSetTypesLoaded);
		MokaRestClient.execute(request);
	}

	private void onSetTypesLoaded(BasicResponse response) {
		if (response.status == 0) {
			GetSetTypeRequest.GetSetTypeResponse setTypeResponse = (GetSetTypeRequest.GetSetTypeResponse) response;
			setTypes = setTypeResponse.setTypes;
			if (currentFragment instanceof NewSetPublish1Fragment) {
				((NewSetPublish1Fragment) currentFragment).refreshData();
			}
		} else {
			Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
		}
	}
}
