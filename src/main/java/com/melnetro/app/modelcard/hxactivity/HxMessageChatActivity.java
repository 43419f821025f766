/*
 * Hosts a one-to-one chat in a single MesageChatFragment and identifies the partner either by a
 * serialized User or by a uid string. The is_id extra, set by each buildIntent overload, chooses
 * which one. onCreate reads those extras, and getFragmentArgs forwards the same keys to the
 * fragment. Picking a picture goes through FetchImageUtils: the fragment asks for the gallery or
 * camera, the result arrives in onActivityResult, and a successful pick asks for confirmation
 * before the Uri is handed to the fragment to send.
 */
package com.melnetro.app.modelcard.hxactivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.BaseFragmentGroupActivity;
import com.melnetro.app.modelcard.fragment.MesageChatFragment;
import com.melnetro.app.modelcard.model.entity.User;
import com.bravinix.library.basicsdk.util.FetchImageUtils;

public class HxMessageChatActivity extends BaseFragmentGroupActivity implements
		View.OnClickListener,FetchImageUtils.OnPickFinishedCallback,MesageChatFragment.OnArticleSelectedListener {

	private TextView mTitleView;
	private ImageButton mLeftBtnView;

	private User mFriend;

	private FetchImageUtils mImageUtil;
	private String mUid;
	// true when the chat partner is given by uid instead of a User object
	private boolean mIsId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stub_with_title);

		mUid = "";
		// Only one of mUid and mFriend is filled; in the uid case mFriend stays null, so setTitle
		// falls back to the generic message title.
		mIsId = getIntent().getBooleanExtra("is_id", false);
		if (mIsId) {
			mUid = getIntent().getStringExtra("uid");
		} else {
			mFriend = (User) getIntent().getSerializableExtra("user");
		}
		initView();
	}

	private void initView() {
		mTitleView = (TextView) findViewById(R.id.tv_title_bar_title);

		mLeftBtnView = (ImageButton) findViewById(R.id.ib_title_bar_left);
		mLeftBtnView.setOnClickListener(this);
		mLeftBtnView.setVisibility(View.VISIBLE);
		
		setTitle();
	}

	private void setTitle() {
		if (mFriend != null
				&& !TextUtils.isEmpty(mFriend.getNickname()))
			mTitleView.setText(mFriend.getNickname());
		else {
			mTitleView.setText(getString(R.string.message));
		}
	}

	@Override
	protected void showDefaultFragment() {
		showFragment(0);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass(int fragmentId) {
		// The image helper is created here, the first time a fragment class is requested;
		// onPictureListener and onCameraListener use it without a null check, so they rely on a
		// fragment having been shown first.
		if (mImageUtil == null)
			mImageUtil = new FetchImageUtils(this);
		return MesageChatFragment.class;
	}

	@Override
	protected Bundle getFragmentArgs(int fragmentId) {
		// fragmentId is ignored: every fragment gets the same partner arguments, under the keys
		// onCreate read.
		Bundle args = new Bundle();
		args.putBoolean("is_id", mIsId);
		if(mIsId){
			args.putString("uid", mUid);
		}else{
			args.putSerializable("user", mFriend);
		}
		return args;
	}

	@Override
	protected int getContainerId(int fragmentId) {
		return R.id.fragment_stub;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.ib_title_bar_left == id) {
			finish();
		}
	}

	public static Intent buildIntent(Context context, User friend) {
		Intent in = new Intent(context, HxMessageChatActivity.class);
		in.putExtra("user", friend);
		in.putExtra("is_id", false);
		return in;
	}

	public static Intent buildIntent(Context context, String uid) {
		Intent in = new Intent(context, HxMessageChatActivity.class);
		in.putExtra("uid", uid);
		in.putExtra("is_id", true);
		return in;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results go to the helper that started the pick request; before any fragment has been
		// shown there is no helper, and results only reach super.
		if (mImageUtil != null)
			mImageUtil.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPickSuccessed(Uri uri) {
		mShowDialog(uri);
	}

	/**
	 * 确认后把选中的图片交给聊天 Fragment 发送
	 */
	public void  mShowDialog(final Uri uri){
		// The image is sent only on a positive answer, and only when the fragment currently shown
		// is a MesageChatFragment; the negative button just closes the dialog.
		new AlertDialog.Builder(this)
		.setTitle(R.string.dialog_title)
		.setMessage(R.string.dialog_message)
		.setPositiveButton(R.string.dialog_ok,new DialogInterface.OnClickListener() {
			
		public void onClick(DialogInterface dialog, int whichButton) {
			dialog.dismiss();
			if (currentFragment instanceof MesageChatFragment) {
				MesageChatFragment f = (MesageChatFragment) currentFragment;
				f.setoutPicMessage(uri);
			}
		}
		})
		.setNegativeButton(R.string.dialog_cancel_no_t, new DialogInterface.OnClickListener() {
		
		public void onClick(DialogInterface dialog, int whichButton) {
			dialog.dismiss();
		}
		
		})
		.show();
	}

	@Override
	public void onPickFailed() {
		Toast.makeText(this, R.string.errcode_take_photo, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onPickCancel() {

	}

	@Override
	public void onPictureListener() {
		mImageUtil.doPickPhotoFromGallery(this);
	}

	@Override
	public void onCameraListener() {
		mImageUtil.doTakePhotoFromCamera(this);
	}
}
