/*
 * Chat screen with one person, hosting a single MesageChatFragment in the layout's stub container.
 * It is opened either with a User object or with a bare uid, and the is_id flag records which,
 * both in the intent and in the arguments handed to the fragment. Picture sending goes through a
 * FetchImageUtils helper: the fragment asks for gallery or camera through the listener methods,
 * and the pick result comes back through onActivityResult. A picked image is sent only after the
 * user confirms it in a dialog.
 */
package com.melnetro.app.modelcard.activity;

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
import com.melnetro.app.modelcard.fragment.MesageChatFragment;
import com.melnetro.app.modelcard.model.entity.User;
import com.bravinix.library.basicsdk.util.FetchImageUtils;

public class MessageChatActivity extends BaseFragmentGroupActivity implements View.OnClickListener, FetchImageUtils.OnPickFinishedCallback, MesageChatFragment.OnArticleSelectedListener {
    private TextView mTitleView;
    private ImageButton mLeftBtnView;

    private String mUid;
    private User mFriend;
    /**
     * True when only mUid is known, false when mFriend was passed; onCreate fills exactly one of
     * the two from the intent.
     */
    private boolean mIsId;

    private FetchImageUtils mImageUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stub_with_title);
        // The uid starts as an empty string, so the User path never leaves it null.
        mUid = "";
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
        // With the uid entry mFriend stays null, so the title falls back to the generic message
        // string; a user without a nickname falls back too.
        if (mFriend != null && !TextUtils.isEmpty(mFriend.getNickname())) {
            mTitleView.setText(mFriend.getNickname());
        } else {
            mTitleView.setText(this.getString(R.string.message));
        }
    }

    @Override
    protected void showDefaultFragment() {
        showFragment(0);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass(int fragmentId) {
        // The image helper is created the first time a fragment class is asked for and reused
        // after that; the gallery and camera methods below dereference it, so they rely on this
        // having run.
        if (mImageUtil == null) {
            mImageUtil = new FetchImageUtils(this);
        }
        return MesageChatFragment.class;
    }

    @Override
    protected Bundle getFragmentArgs(int fragmentId) {
        // The fragment gets the same is_id flag plus either the uid or the user, mirroring the
        // intent extras.
        final Bundle args = new Bundle();
        args.putBoolean("is_id", mIsId);
        if (mIsId) {
            args.putString("uid", mUid);
        } else {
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

    /**
     * Opens the chat from a full User, so the title can show the nickname.
     */
    public static Intent buildIntent(Context context, User user) {
        final Intent in = new Intent(context, MessageChatActivity.class);
        in.putExtra("user", user);
        in.putExtra("is_id", false);
        return in;
    }
    /**
     * Opens the chat by uid alone, so the title shows the generic text.
     */
    public static Intent buildIntent(Context context, String uid) {
        final Intent in = new Intent(context, MessageChatActivity.class);
        in.putExtra("uid", uid);
        in.putExtra("is_id", true);
        return in;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the helper, which was built with this activity; before the
        // helper exists, results go only to the parent.
        if (mImageUtil != null) {
            mImageUtil.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPickSuccessed(Uri uri) {
        mShowDialog(uri);
    }

    /**
     * Asks for confirmation before sending; on OK the uri goes to the current fragment only if it
     * is a MesageChatFragment, otherwise the picture is not sent.
     */
    public void mShowDialog(final Uri uri) {
        new AlertDialog.Builder(this).setTitle(R.string.dialog_title).setMessage(R.string.dialog_message).setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                /* User clicked OK: send the picked picture */
                dialog.dismiss();
                if (currentFragment instanceof MesageChatFragment) {
                    MesageChatFragment f = (MesageChatFragment) currentFragment;
                    f.setoutPicMessage(uri);
                }
            }
        }).setNegativeButton(R.string.dialog_cancel_no_t, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                /* User clicked Cancel */
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onPickFailed() {
        // A failed pick only shows an error toast, and a cancelled pick does nothing.
        Toast.makeText(MessageChatActivity.this, R.string.errcode_take_photo, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPickCancel() {
    }

    @Override
    public void onPictureListener() {
        // Called by the fragment through OnArticleSelectedListener, as is the camera request
        // below; both use the helper made in getFragmentClass.
        mImageUtil.doPickPhotoFromGallery(this);
    }

    @Override
    public void onCameraListener() {
        mImageUtil.doTakePhotoFromCamera(this);
    }

}
